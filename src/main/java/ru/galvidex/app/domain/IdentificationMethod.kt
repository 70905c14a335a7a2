package ru.galvidex.app.domain

/** Метод идентификации банка. */
enum class IdentificationMethod { USER_BINDING, PACKAGE, SMS_SENDER, TEXT_FINGERPRINT, NONE }
