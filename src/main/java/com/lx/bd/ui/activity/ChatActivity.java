package com.lx.bd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.utils.HuanxinHelper;

/**
 * 聊天界面：与 username 的会话
 */
public class ChatActivity extends Activity implements EMChat.Listener {
    private String username;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        AppManager.getAppManager().addActivity(this);
        HuanxinHelper.getInstance().setConnectionStatus(this);
        username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.chat_title)).setText(username);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) return;
                EMChat.getInstance().sendMessage(username, text);
                input.setText("");
                refresh();
            }
        });
        EMChat.getInstance().addListener(this);
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (EMMessage message : EMChat.getInstance().getConversation(username)) {
            adapter.add(message.getFrom() + ": " + message.getText());
        }
    }

    @Override
    public void onMessage(EMMessage message) {
        runOnUiThread(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onDisconnected(String reason) {
    }

    @Override
    protected void onDestroy() {
        EMChat.getInstance().removeListener(this);
        super.onDestroy();
    }
}
