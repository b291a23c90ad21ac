/*
 * Extends EditText with a clear icon on the end side: right, or left when the SDK reports
 * right-to-left. init sizes the icon, takes it from the layout's end compound drawable or a
 * bundled resource, and reserves padding for it. A TextWatcher and a one-shot layout listener then
 * show or hide it by putting clearDrawable into, or removing it from, that compound-drawable slot.
 * onTouchEvent treats a release on the shown icon as a request to empty the text.
 */
package com.elmeza.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.elmeza.sdk.utils.Utils;

import app.login.SdkUtils;

@SuppressLint({"AppCompatCustomView"})
public class ClearableEditText extends EditText {
    // Set once in init; it decides which compound-drawable slot (0 or 2) and which padding side
    // the icon uses.
    private boolean rtl = false;
    private int iconPadding;
    private int iconSize;
    private Drawable clearDrawable;
    private Context context;

    public ClearableEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    // Rounds to the nearest pixel by adding 0.5 before truncating: 15 dp at density 2.625 gives
    // 39.375 + 0.5 = 39.875, so 39 px.
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void init() {

        iconSize = dpToPx(15);
        iconPadding = dpToPx(4);

        rtl = SdkUtils.isRtl(Utils.getContext());

        // Both calls use iconSize, so it must be computed first.
        loadClearDrawable();
        updatePadding();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The icon shows only while the field has focus and holds text, and this check
                // runs only when the text changes.
                boolean contentNotEmpty = !TextUtils.isEmpty(s);
                boolean shouldShowClearIcon = isFocused() && contentNotEmpty;
                ClearableEditText.updateClearIconVisibility(ClearableEditText.this, shouldShowClearIcon);
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout. Text that is more than whitespace (because of
                // the trim) shows the icon even without focus, and the listener then unregisters
                // itself.
                String content = getText().toString().trim();
                if(!TextUtils.isEmpty(content)) {
                    ClearableEditText.updateClearIconVisibility(ClearableEditText.this, true);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static void updateClearIconVisibility(ClearableEditText editText, boolean visible) {
        editText.setClearIconVisible(visible);
    }

    private void loadClearDrawable() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the end slot for
        // left-to-right and index 0 for right-to-left.
        if(!rtl)
            clearDrawable = getCompoundDrawables()[2];
        else
            clearDrawable = getCompoundDrawables()[0];

        // Fall back to the bundled clear icon when the layout sets none.
        if (clearDrawable == null && context != null) {
            int id = Utils.getIdentifier("osxg_iv_et_clear", "drawable");
            if(id!=0) {
                clearDrawable = context.getDrawable(id);
            }
        }
        // setCompoundDrawables draws at the drawable's own bounds, so this iconSize square is
        // reused every time the icon is swapped into its slot.
        clearDrawable.setBounds(0, 0, iconSize, iconSize);
    }

    private void updatePadding() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // Only the icon side changes. Right-to-left sets the left padding to iconSize alone, while
        // left-to-right adds iconPadding to the right.
        if(rtl)
            left = iconSize;
        else
            right = iconSize + iconPadding;
        setPadding(left, top, right, bottom);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] x = getCompoundDrawables();

        Drawable newDrawable;
        if(visible) {
            newDrawable = clearDrawable;
        } else {
            newDrawable = null;
        }
        if(!rtl)
            setCompoundDrawables(x[0], x[1], newDrawable, x[3]);
        else
            setCompoundDrawables(newDrawable, x[1], x[2], x[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check limits clearing to releases made while the icon is actually shown.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawables()[rtl ? 0 : 2] == clearDrawable) {
            if(!rtl) {
                // The hit area spans iconSize pixels inward from the right padding edge, with
                // exclusive bounds. With width 400, paddingRight 38 and iconSize 30, x must lie
                // between 332 and 362.
                float clearIconStart = getWidth() - getPaddingRight();
                float clearIconEnd = clearIconStart - iconSize;
                if (event.getX() < clearIconStart && event.getX() > clearIconEnd) {
                    // Emptying the text fires afterTextChanged, which hides the icon. Returning
                    // true keeps the release from EditText.
                    setText("");
                    return true;
                }
            }
            else{
                float clearIconStart = getPaddingLeft();
                float clearIconEnd = clearIconStart + iconSize;
                if (event.getX() > clearIconStart && event.getX() < clearIconEnd) {
                    setText("");
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
