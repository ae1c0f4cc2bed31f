/*
 * Each start intent is handled on the IntentService worker thread by asking LiveChatManager to
 * check for new messages. The intent's contents are ignored.
 */
package com.ralradex.shares.net.shares.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralradex.paysdk.livechat.LiveChatManager;

/**
 * Live chat poll: started by the repeating alarm that LiveChatManager sets.
 */
public class PS_service extends IntentService {

    public PS_service() {
        super("PS_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LiveChatManager.checkNewMessages(this);
    }
}
