/*
 * Draws its own text, stretching each wrapped line to the full view width except paragraph ends.
 * onDraw walks the lines the TextView's layout has already computed. It draws full lines one
 * character at a time with extra spacing, and draws the last line and lines ending in a newline
 * unchanged.
 */
package com.ralradex.paysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使文本两端对齐的textview
 */
public class JustifyTextView extends TextView {

    private int viewWidth;
    private int drawY;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so this method alone puts text on the canvas.
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = this.getMeasuredWidth();
        String text = this.getText().toString();
        drawY = 0;

        // The first baseline sits 1.5 text sizes below the top; later lines step down by the line
        // height.
        drawY += this.getTextSize() * 1.5;
        Layout layout = this.getLayout();

        for (int lineIndex = 0; lineIndex < layout.getLineCount(); lineIndex++) {
            int lineStart = layout.getLineStart(lineIndex);
            int lineEnd = layout.getLineEnd(lineIndex);
            String lineString = text.substring(lineStart, lineEnd);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            boolean isNeedJustify = lineString.length() != 0 &&
                    lineString.charAt(lineString.length() - 1) != '\n';

            if (isNeedJustify && lineIndex < layout.getLineCount() - 1) {
                // 如果不是段尾部，就两端对齐;若是段尾部，则不需要处理，按照正常输出

                float x = 0;
                // A line that opens with two spaces and has more than three characters is treated
                // as an indented paragraph start; the spaces are drawn as-is and dropped from the
                // stretched part.
                boolean isStartWithSpace = ((lineString.length() > 3) && (lineString.charAt(0) == 0x20) && (lineString.charAt(1) == 0x20));

                if (isStartWithSpace) {
                    // 若是段头部，则第一个字就不用调整了
                    canvas.drawText("  ", 0, drawY, this.getPaint());
                    x += StaticLayout.getDesiredWidth("  ", this.getPaint());
                    lineString = lineString.substring(2);
                }

                // 求出单个字符应该加上的间隔（根据要绘制的宽度，缺失的文字宽度 / 字符个数），系数因子会有影响--
                float spaceX = (viewWidth - width) / (float) lineString.length() - 1;

                for (int i = 0; i < lineString.length(); i++) {
                    String letter = String.valueOf(lineString.charAt(i));
                    float w = StaticLayout.getDesiredWidth(letter, this.getPaint());

                    canvas.drawText(letter, x, drawY, this.getPaint());
                    x += w + spaceX;
                }
            } else {
                // 处理段尾部，按照正常格式输出
                canvas.drawText(lineString, 0, drawY, paint);
            }
            drawY += this.getLineHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
