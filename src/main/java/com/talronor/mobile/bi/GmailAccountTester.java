/*
 * Collects the names of the device's accounts that look like email addresses ending in gmail.com.
 * It asks AccountManager for all accounts and keeps each distinct name once, in the order first
 * seen.
 */
package com.talronor.mobile.bi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GmailAccountTester {
    public List<String> getGmailAccount(Context context) {
        List<String> accountList = new ArrayList<String>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Pattern gmailPatter = Pattern.compile(".*@gmail.com");

        Account[] accounts = AccountManager.get(context).getAccounts();

        for (Account account : accounts) {
            // Both patterns use matches, so each must match the whole account name.
            if (emailPattern.matcher(account.name).matches() && gmailPatter.matcher(account.name).matches()) {
                // Skips names already collected, since several accounts can share one name.
                if (!accountList.contains(account.name))
                    accountList.add(account.name);
            }
        }

        return accountList;
    }
}
