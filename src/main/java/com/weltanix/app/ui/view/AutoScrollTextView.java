/*
 * Draws its text scrolling by hand: onDraw places it at startOffset - scrollOffset, and a
 * ScrollHandler keeps raising scrollOffset so the text moves from the right edge to off the left
 * edge. startScroll must run first, because it measures the text and the width, fixes the start
 * and end offsets and posts the first tick. The handler reads and writes the package-private
 * fields scrollOffset, endOffset, textWidth, scrollCount and maxScrollCount. When the last pass
 * ends it sends stopMessage to finishHandler, so setFinishHandler must be called before then.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView{

    private Paint paint = getPaint();
    private String text = "";
    private float viewWidth = 0;
    float textWidth = 0;
    float scrollOffset = 0;
    private float startOffset = 0;
    float endOffset = 0;
    private float baseline = 0;
    Handler scrollHandler;
    Handler finishHandler;
    int scrollCount;
    /**
     * Number of passes allowed: ScrollHandler restarts a pass only while scrollCount is below
     * this, so with 1 the text crosses once.
     */
    int maxScrollCount = 1;
    int stopMessage;
 
 public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 
 public AutoScrollTextView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 
 public AutoScrollTextView(Context context) {
  super(context);
 }
  
 
 
 /**
  * Sets the what code of the message that ScrollHandler sends to finishHandler when scrolling is
  * over.
  */
 public final void setStopMessage() {
  this.stopMessage = 39;
 }

 
 public final void setFinishHandler(Handler finishHandler) {
  this.finishHandler = finishHandler;
 }

 
 public final void startScroll(WindowManager windowManager) {
  // Passes are counted from 1, so the pass starting now already counts against maxScrollCount.
  scrollCount = 1;
  
  
  paint = this.getPaint();
  paint.setColor(Color.parseColor("#AA7E57"));
  
  text = getText().toString();     
  textWidth = paint.measureText(text);
  
  viewWidth = this.getWidth();
  
  // getWidth returns 0 before layout; the display width is used then so that the offsets do not
  // collapse to the text width alone.
  if(0 == viewWidth && null != windowManager) {
	  viewWidth = windowManager.getDefaultDisplay().getWidth();
  }
  
  scrollOffset = textWidth;
  
  // With viewWidth 480 and textWidth 200, startOffset is 680, so the first draw is at x = 680 -
  // 200 = 480, the right edge.
  startOffset = viewWidth + scrollOffset;
  
  // endOffset = 880: once scrollOffset passes it, x = 680 - 880 = -200, so the whole text has left
  // the view.
  endOffset = startOffset + scrollOffset;
  
  // Provisional baseline. onMeasure also assigns baseline, so whichever of the two runs last
  // decides it.
  baseline = this.getTextSize() + this.getPaddingTop();
  
  scrollHandler = new ScrollHandler(this);
  scrollHandler.sendEmptyMessage(0);
 }

 
 
 @Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  int widthSize = MeasureSpec.getSize(widthMeasureSpec);
  int heightSize = MeasureSpec.getSize(heightMeasureSpec);

  setMeasuredDimension(widthSize, heightSize);

  // Centres the text vertically: baseline = height - (height - fontHeight) / 2 - bottom. This
  // uses the view's own text paint, which startScroll later recolours.
  Paint.FontMetrics fm = paint.getFontMetrics();
  float fh = fm.bottom - fm.top;
  float spare = (float)heightSize - fh;
  baseline = (float)heightSize - spare/2 - fm.bottom;
 }

 
 
 @Override
 public void onDraw(Canvas canvas) {
  // x falls as scrollOffset grows, from viewWidth down to below -textWidth.
  canvas.drawText(text, startOffset - scrollOffset, baseline, this.paint);
 }
 
}
