package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalladex.custom.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Debug screen opened from the floating debug icon: the messages that code hands to addMessage,
 * newest first. 清空 clears them.
 */
public class DebugMessageListActivity extends Activity {
    public static final List<String> messages = new ArrayList<String>();

    public ArrayAdapter<String> adapter;

    /** Keeps one message under its title, with the time it came in. */
    public static void addMessage(String title, String content) {
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        synchronized (messages) {
            messages.add(0, time + " " + title + "\n" + content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_message_list);
        ListView list = (ListView) findViewById(R.id.lv_debug_message);
        synchronized (messages) {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    new ArrayList<String>(messages));
        }
        list.setAdapter(adapter);
        findViewById(R.id.tv_debug_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (messages) {
                    messages.clear();
                }
                adapter.clear();
            }
        });
    }
}
