/*
 * withdraw sends the amount as given text together with the account, and withdraw_list asks for
 * past withdrawals with no parameters; no reply is parsed here.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.insthub.BeeFramework.model.BaseModel;

/**
 * 资金管理：提现与提现记录
 */
public class WalletModel extends BaseModel {

    public WalletModel(Context context) {
        super(context);
    }

    public void withdraw(String amount, String account) {
        post(ProtocolConst.WITHDRAW_CASH, "amount", amount, "account", account);
    }

    public void withdraw_list() {
        post(ProtocolConst.WITHDRAW_LIST);
    }
}
