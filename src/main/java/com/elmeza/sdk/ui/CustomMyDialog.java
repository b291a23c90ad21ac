/*
 * Builds a dialog with a title, body text and up to three buttons, and buttonStyle chooses in
 * onCreate which buttons and separators show. Texts and listeners are fixed in the constructor. An
 * empty title or content hides that view, an empty button text keeps the layout's own label, and a
 * null listener makes that button only dismiss. The second button exists twice in the layout, as
 * button2Tx and button2BackTx, and the style picks which one is used. consumeBackKey can be called
 * separately to keep Back from closing the dialog.
 */
package com.elmeza.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeza.sdk.utils.Utils;

public class CustomMyDialog extends Dialog{
    private String title;
    private String content;
    private String button1Text;
    private String button2Text;
    /**
     * Always a copy of button2Text, so both views of the second button carry the same label.
     */
    private String button2BackText;
    private String button3Text;
    private View.OnClickListener button1Listener;
    private View.OnClickListener button2Listener;
    private View.OnClickListener button3Listener;
    /**
     * 1, 2 and 3 select the layouts in onCreate's switch. Any other value leaves every button and
     * separator as the layout defines it, with no click listener attached.
     */
    private int buttonStyle;


    public CustomMyDialog(int buttonStyle, Context context, String title, String content,
                          View.OnClickListener button1Listener,
                          View.OnClickListener button2Listener,
                          View.OnClickListener button3Listener,
                          String button1Text, String button2Text, String button3Text) {
        // The theme style is resolved by name when the dialog is constructed.
        super(context, Utils.getIdentifier("wy_my_dialog", "style"));
        this.title = title;
        this.content = content;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.button2BackText = button2Text;
        this.button3Text = button3Text;
        this.button1Listener = button1Listener;
        this.button2Listener = button2Listener;
        this.button3Listener = button3Listener;
        this.buttonStyle = buttonStyle;
    }

    /**
     * Replaces any key listener already set on the dialog. Back's key-up is swallowed, and Dialog
     * cancels on that key-up, so Back no longer closes it. Key-down and other keys still pass
     * through.
     */
    public void consumeBackKey() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every lookup below resolves an id by resource name, so this layout must define all of
        // these names.
        setContentView(Utils.getIdentifier("osxg_custom_my_dialog", "layout"));

        TextView titleTv = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_title_tv", "id"));
        TextView contentTv = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_content_tv", "id"));
        TextView button1Tx = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_button1_tx", "id"));
        TextView button2Tx = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_button2_tx", "id"));
        TextView button2BackTx = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_button2_back_tx", "id"));
        TextView button3Tx = (TextView)findViewById(Utils.getIdentifier("wy_my_dialog_button3_tx", "id"));

        View button1View = findViewById(Utils.getIdentifier("wy_my_dialog_button1_view", "id"));
        View button2View = findViewById(Utils.getIdentifier("wy_my_dialog_button2_view", "id"));
        View button3View = findViewById(Utils.getIdentifier("wy_my_dialog_button3_view", "id"));

        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }else{
            titleTv.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }else{
            contentTv.setVisibility(View.GONE);
        }

        // Empty labels are skipped rather than cleared, so the layout's default text stays.
        if(!TextUtils.isEmpty(button1Text)){
            button1Tx.setText(button1Text);
        }
        if(!TextUtils.isEmpty(button2Text)){
            button2Tx.setText(button2Text);
        }
        if(!TextUtils.isEmpty(button2BackText)){
            button2BackTx.setText(button2BackText);
        }
        if(!TextUtils.isEmpty(button3Text)){
            button3Tx.setText(button3Text);
        }

        // In every style, a shown button without its own listener gets one that only dismisses,
        // and each shown button gets the square button background.
        switch (buttonStyle){
            // Style 1 is a single button: all three separators and every other button view are
            // hidden.
            case 1:

                button1View.setVisibility(View.GONE);
                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);

                button2Tx.setVisibility(View.GONE);
                button2BackTx.setVisibility(View.GONE);
                button3Tx.setVisibility(View.GONE);

                if(button1Listener!=null){
                    button1Tx.setOnClickListener(button1Listener);
                }else{
                    button1Tx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                button1Tx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));
                break;

            // Style 2 shows buttons 1 and 2 using button2Tx. button1View stays visible, while the
            // other two separators, button2BackTx and button3Tx are hidden.
            case 2:

                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);
                button2BackTx.setVisibility(View.GONE);
                button3Tx.setVisibility(View.GONE);

                if(button1Listener!=null){
                    button1Tx.setOnClickListener(button1Listener);
                }else{
                    button1Tx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                if(button2Listener!=null){
                    button2Tx.setOnClickListener(button2Listener);
                }else{
                    button2Tx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                button1Tx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));
                button2Tx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));
                break;

            // Style 3 shows button1, button2BackTx and button3, and hides button2Tx and
            // button1View. button2BackTx takes button2Listener, so the second action behaves the
            // same whichever view shows it.
            case 3:

                button1View.setVisibility(View.GONE);
                button2Tx.setVisibility(View.GONE);

                if(button1Listener!=null){
                    button1Tx.setOnClickListener(button1Listener);
                }else{
                    button1Tx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                if(button2Listener!=null){
                    button2BackTx.setOnClickListener(button2Listener);
                }else{
                    button2BackTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                if(button3Listener!=null){
                    button3Tx.setOnClickListener(button3Listener);
                }else{
                    button3Tx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                // Only the three shown buttons get the square background. The hidden button2Tx
                // keeps its own.
                button1Tx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));
                button2BackTx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));
                button3Tx.setBackgroundResource(Utils.getIdentifier("osxg_shape_btn_square", "drawable"));

                break;
        }


    }
}
