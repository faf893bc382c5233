package com.yg.shareitnow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.yg.shareitnow.activity.FileSelected;
import com.yg.shareitnow.activity.ReceivedInfoActivity;
import com.yg.shareitnow.utilities.MyPrefs;

/**
 * The start: the user's name, kept in MyPrefs for the send screen, and the Send and Receive
 * buttons.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText myName;
    MyPrefs myPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        myPrefs = new MyPrefs(this);
        myName = (EditText) findViewById(R.id.edtmyname);
        myName.setText(myPrefs.getMyName());
        findViewById(R.id.btnsend).setOnClickListener(this);
        findViewById(R.id.btnreceive).setOnClickListener(this);
    }

    /**
     * Any view other than Send, which here can only be Receive, opens the receive screen.
     */
    @Override
    public void onClick(View view) {
        // Stored trimmed on either button, so surrounding spaces never come back on the next
        // start.
        myPrefs.setMyName(myName.getText().toString().trim());
        // FileSelected and the receive screen open a fresh MainActivity on Up and Back, so this
        // one finishes instead of staying below them.
        Class<?> next = view.getId() == R.id.btnsend ? FileSelected.class : ReceivedInfoActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
