/*
 * Draws one expense category as a full-width row: a 14 dp dot drawn by categoryDotDrawer, the
 * category name filling the free width, and edit and delete buttons shown only for non-system
 * categories. Edit writes into two MutableState holders passed in from outside, so the owner of
 * those holders sees the change; delete only forwards the category id to the callback.
 */
package ru.galvidex.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.galvidex.app.domain.ExpenseCategory

internal class CategoryRowContent(
    private val category: ExpenseCategory,
    private val onDeleteCategory: (String) -> Unit,
    private val editing: MutableState<ExpenseCategory?>,
    private val name: MutableState<String>,
) {
    @Composable
    fun ColumnScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .testTag("category_${category.id}"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Canvas(
                modifier = Modifier.size(14.dp),
                onDraw = remember(category) { categoryDotDrawer(category = category) },
            )
            Text(
                text = category.name,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .weight(1f),
            )
            if (!category.isSystem) {
                IconButton(
                    onClick = {
                        editing.value = category
                        name.value = category.name
                    },
                    modifier = Modifier.testTag("category_edit_${category.id}"),
                    content = editIcon,
                )
                IconButton(
                    onClick = { onDeleteCategory(category.id) },
                    modifier = Modifier.testTag("category_delete_${category.id}"),
                    content = deleteIcon,
                )
            }
        }
    }
}
