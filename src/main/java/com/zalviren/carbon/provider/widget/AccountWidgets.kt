/*
 * Compose rows for showing accounts, each built on a shared round badge and on AccountHelper for a
 * type's name and the formatted detail. AccountItemView stacks the type name over the formatted
 * detail, AccountAddItemView shows the given text with a plus sign, and SocialAccountView shows
 * only the formatted detail on one line. The edit and delete items share one padded text style.
 * None of them keeps state; what they show comes from the parameters, AccountHelper and resources.
 */
package com.zalviren.carbon.provider.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.AccountHelper

/**
 * The round badge of an account type: the first letter of the type's name.
 */
@Composable
private fun AccountTypeBadge(typeId: Int) {
    val name = AccountHelper.getTypeName(typeId)
    // A fixed 36 dp circle with centered text, so badges line up from row to row whatever letter
    // they hold.
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(colorResource(R.color.account_badge_background), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // take(1) yields at most one character, so any name gives a single letter, and an empty
        // name gives an empty badge instead of an error.
        BasicText(
            text = name.take(1).uppercase(),
            style = TextStyle(color = colorResource(R.color.account_badge_text), fontSize = 16.sp, fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * A profile account row: the type badge, the type's name and the detail as shown.
 */
@Composable
fun AccountItemView(detailText: String, detailTypeId: Int, horizontalPadding: Dp = 16.dp) {
    // horizontalPadding defaults to 16 dp, matching the fixed padding of the other rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AccountTypeBadge(detailTypeId)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column the width left after the badge and the 12 dp spacer, so
        // long details stay inside it.
        Column(modifier = Modifier.weight(1f)) {
            BasicText(
                text = AccountHelper.getTypeName(detailTypeId),
                style = TextStyle(color = colorResource(R.color.account_secondary_text), fontSize = 12.sp),
            )
            // Formatted by AccountHelper for its type rather than shown raw, and capped at two
            // lines with an ellipsis.
            BasicText(
                text = AccountHelper.formatAccount(detailTypeId, detailText),
                style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 16.sp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * A row of the add-account list: the type badge, its name and a plus sign.
 */
@Composable
fun AccountAddItemView(detail: String, typeId: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AccountTypeBadge(typeId)
        // Unlike the other rows, the text is shown exactly as passed in, without formatting.
        BasicText(
            text = detail,
            modifier = Modifier.weight(1f),
            style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 16.sp),
        )
        // The plus is a literal glyph, not a string resource.
        BasicText(
            text = "+",
            style = TextStyle(color = colorResource(R.color.account_action), fontSize = 22.sp, fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * Shared by the edit and delete items so both actions get the same padding and style; only the
 * text differs.
 */
@Composable
private fun AccountActionText(text: String) {
    Box(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp), contentAlignment = Alignment.Center) {
        BasicText(
            text = text,
            style = TextStyle(color = colorResource(R.color.account_action), fontSize = 14.sp, fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * The edit action of an account row.
 */
@Composable
fun AccountUpdateEditItem() {
    AccountActionText(stringResource(R.string.account_action_edit))
}

/**
 * The delete action of an account row.
 */
@Composable
fun AccountUpdateDeleteItem() {
    AccountActionText(stringResource(R.string.account_action_delete))
}

/**
 * A social account of the event (follow-us list): the network badge and the account as shown.
 */
@Composable
fun SocialAccountView(detail: String, accountType: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AccountTypeBadge(accountType)
        // One line with an ellipsis, so a long account is cut rather than wrapped, unlike the two
        // lines of AccountItemView.
        BasicText(
            text = AccountHelper.formatAccount(accountType, detail),
            modifier = Modifier.weight(1f),
            style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 16.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
