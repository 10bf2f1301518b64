/*
 * Two TextViews built in the constructor hold the tens digit and the units digit. setValue keeps
 * the full value for getValue and passes each digit to setDigit. setDigit either sets the text at
 * once or runs a flip in two 150 ms halves: it rotates the digit to 90° about X, swaps the text
 * while it is edge-on, then turns it from -90° back to 0.
 */
package almetor.ir.bvasete.codefliper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a number as two digits (the value modulo 100); a digit that changes flips over when
 * setValue is asked to animate.
 */
public class Flipmeter2Digit extends LinearLayout {
    private final TextView[] digits = new TextView[2];
    private int value;

    public Flipmeter2Digit(Context context) {
        this(context, null);
    }

    public Flipmeter2Digit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 2; i++) {
            digits[i] = new TextView(context);
            digits[i].setText("0");
            digits[i].setTextSize(28);
            digits[i].setTextColor(Color.WHITE);
            digits[i].setBackgroundColor(Color.DKGRAY);
            digits[i].setGravity(Gravity.CENTER);
            digits[i].setPadding(16, 4, 16, 4);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(2, 0, 2, 0);
            addView(digits[i], params);
        }
    }

    /**
     * Returns the value as it was given, not the two digits on screen.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value, boolean animate) {
        this.value = value;
        // Example: 1234 gives 34, shown as 3 and 4. For -7, Java's % keeps the sign, so abs turns
        // it into 7, shown as 0 and 7.
        int shown = Math.abs(value % 100);
        setDigit(digits[0], String.valueOf(shown / 10), animate);
        setDigit(digits[1], String.valueOf(shown % 10), animate);
    }

    private void setDigit(final TextView digit, final String text, boolean animate) {
        // Cancelling a running flip and resetting its rotation lets a quick second setValue start
        // from a flat digit. A cancelled animation does not run its end action, so the older text
        // is never written over the newer one.
        digit.animate().cancel();
        digit.setRotationX(0);
        // A digit whose text does not change is set without animation, so only the changing digits
        // flip.
        if (!animate || text.contentEquals(digit.getText())) {
            digit.setText(text);
            return;
        }
        digit.animate().rotationX(90).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                digit.setText(text);
                digit.setRotationX(-90);
                digit.animate().rotationX(0).setDuration(150);
            }
        });
    }
}
