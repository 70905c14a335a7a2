/*
 * Renders the account settings screen as two panels: an optional owner full-name editor and the
 * Yandex ID sign-in status. The name editor keeps an editable draft, checks it with
 * OwnerNameMatcher and passes the text to onSaveOwnerFullName; the caller stores it and passes the
 * stored value back as ownerFullName. The sign-in panel holds no state of its own: the userId,
 * pending, busy and message fields of AccountState decide which controls appear and whether they
 * are enabled, and each button only calls its callback.
 */
package ru.galvidex.app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import com.galvidex.recognition.transfer.OwnerNameMatcher

import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel
import ru.galvidex.app.ui.components.KepoutSection

@Composable
fun AccountScreen(
    state: AccountState,
    onLogin: () -> Unit,
    onCancel: () -> Unit,
    onRefresh: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
    ownerFullName: String = "",
    onSaveOwnerFullName: (String) -> Unit = {}
) {
    // Keyed on ownerFullName, so when the caller passes back a new saved name the draft resets to
    // it; otherwise the draft survives recomposition and configuration changes.
    var nameDraft by rememberSaveable(ownerFullName) { mutableStateOf(ownerFullName) }
    // An empty draft counts as valid, so a cleared field is not marked as an error; only non-empty
    // text is checked by the matcher.
    val nameValid = nameDraft.isEmpty() || OwnerNameMatcher.isValid(nameDraft)
    Column(
        modifier = modifier.fillMaxSize().testTag("account_screen").verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        KepoutHeader(title = "Аккаунт Kepout", subtitle = "Личные настройки", compact = true)
        KepoutPanel {
            Text("Кто пользуется приложением", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = nameDraft,
                // Input longer than 150 characters is ignored
                onValueChange = { if (it.length <= 150) nameDraft = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("ФИО") },
                placeholder = { Text("Фамилия Имя Отчество") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                isError = !nameValid,
                supportingText = {
                    Text(
                        if (nameValid) "Отчество можно не указывать. Поле необязательное."
                        else "Введите фамилию и имя полностью, отчество — при наличии"
                    )
                }
            )
            Text(
                "ФИО помогает распознавать переводы между своими счетами по имени отправителя или получателя. " +
                    "Дополнительно проверяются сумма, время и банки. ФИО хранится только на телефоне; " +
                    "вход в аккаунт не нужен.",
                style = MaterialTheme.typography.bodyMedium
            )
            // Compares the cleaned draft with the saved value, so text whose cleaned form equals
            // the stored name leaves Save disabled; an invalid draft also keeps it disabled.
            val nameChanged = nameValid && OwnerNameMatcher.clean(nameDraft) != ownerFullName
            // The raw draft is passed here, not its cleaned form.
            Button(onClick = { onSaveOwnerFullName(nameDraft) }, modifier = Modifier.fillMaxWidth(), enabled = nameChanged) { Text("Сохранить ФИО") }
            // Delete is offered only when a name is already saved.
            if (ownerFullName.isNotEmpty()) {
                // Clears the draft first so the field empties at once, then saves an empty string
                // in place of the stored name.
                TextButton(onClick = { nameDraft = ""; onSaveOwnerFullName("") }) { Text("Удалить ФИО") }
            }
            Text(
                "Изменение применяется к новым уведомлениям. Сохранённая история автоматически не пересчитывается.",
                style = MaterialTheme.typography.bodySmall
            )
        }
        KepoutPanel {
            KepoutSection(title = "Яндекс ID")
            // A null userId means no one is signed in; only then are the login controls shown.
            if (state.userId == null) {
                Text("Войдите через Яндекс, чтобы создать аккаунт Kepout. Пароль вводится только на странице Яндекса.")
                Button(onClick = onLogin, modifier = Modifier.fillMaxWidth(), enabled = !state.busy) {
                    // While a sign-in is pending, the same button restarts the login flow instead
                    // of starting a new one.
                    Text(if (state.pending) "Начать вход заново" else "Войти с Яндекс ID")
                }
                // Cancel appears only during a pending sign-in and is disabled while busy, like
                // every other button in this panel.
                if (state.pending) {
                    Text("Завершите вход в браузере и нажмите «Вернуться в приложение».")
                    TextButton(onClick = onCancel, enabled = !state.busy) { Text("Отменить вход") }
                }
            } else {
                Text("Вы вошли через Яндекс", style = MaterialTheme.typography.titleMedium)
                Text("ID аккаунта: ${state.userId}", style = MaterialTheme.typography.bodySmall)
                OutlinedButton(onClick = onRefresh, enabled = !state.busy) { Text("Проверить сессию") }
                TextButton(onClick = onLogout, enabled = !state.busy) { Text("Выйти") }
            }
            // The progress bar shows whenever busy is set, whether or not a user is signed in.
            if (state.busy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // Any status message from the state is shown under the controls; it is omitted when
            // null.
            state.message?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
        KepoutPanel {
        }
    }
}
