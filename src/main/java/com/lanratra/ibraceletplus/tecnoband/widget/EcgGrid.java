/*
 * Draws an ECG-style paper grid whose cell size follows a sampling rate. Thin lines mark each
 * small cell, heavier lines mark every fifth cell, and every 25th vertical line gets a third
 * colour. Colours come from XML attributes in the constructor. setRate changes the rate and
 * requests a redraw, and every onDraw recomputes the spacing from the current size.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.tecnoband.R;

public class EcgGrid extends View {
   private String TAG = getClass().getSimpleName();
   private int mSGridColor = Color.parseColor("#ffccdd");
   private int mGridColor = Color.parseColor("#d4616e");
   private int mRGridColor = Color.parseColor("#990000");
   public float SAMPLINGRATE_256 = 256;
   public int offsetBS = 1;
   public int DEFAULT_RECT = 25;
   public Paint mPaint = new Paint();

   public EcgGrid(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // 获取画笔
      mPaint.setAntiAlias(true);
      mPaint.setDither(true);

      // get attrs from xml
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgGrid, 0, 0);
      // Each attribute falls back to the literal given here, so the field initialisers above are
      // always replaced during construction.
      mSGridColor = typedArray.getColor(R.styleable.EcgGrid_grid_color_small, 0xFFF5F5F5);
      mGridColor = typedArray.getColor(R.styleable.EcgGrid_grid_color_middle, 0xFFE9E9E9);
      mRGridColor = typedArray.getColor(R.styleable.EcgGrid_grid_color_large, 0xFFE9E9E9);
      typedArray.recycle();
   }

   @Override
   protected void onDraw(Canvas canvas){
      super.onDraw(canvas);

      drawRect(canvas);
   }

   public void setRate(float rate) {
      SAMPLINGRATE_256 = rate;
      // postInvalidate lets the rate be changed from a thread other than the UI thread.
      postInvalidate();
   }

   private void drawRect(Canvas canvas){
      // use SAMPLINGRATE_256 to draw rect
      float col = (getWidth() / (SAMPLINGRATE_256 / offsetBS)) * DEFAULT_RECT;
      float rect = getWidth() / col;
      float row = getHeight() / rect;
      for (int i = 0; i <= col; i++) {
         // Colour and width are reset on every pass because the major-line branch below leaves the
         // shared paint changed.
         mPaint.setColor(mSGridColor);
         mPaint.setStrokeWidth(1);
         canvas.drawLine(rect * i, 0, rect * i, getHeight(), mPaint);
         if (i % 5 == 0) {
            mPaint.setColor(mGridColor);
            mPaint.setStrokeWidth(1.5f);

            if (i % 25 == 0 ) {
               mPaint.setColor(mRGridColor);
            }

            canvas.drawLine(rect * i, 0, rect * i, getHeight(), mPaint);
         }
      }

      for (int i = 0; i <= row; i++) {
         mPaint.setColor(mSGridColor);
         mPaint.setStrokeWidth(1);
         canvas.drawLine(0, rect * i, getWidth(), rect * i, mPaint);

         // Horizontal lines only ever get the middle colour; none is drawn in the large-grid
         // colour.
         if (i % 5 == 0) {
            mPaint.setColor(mGridColor);
            mPaint.setStrokeWidth(1.5f);
            canvas.drawLine(0, rect * i, getWidth(), rect * i, mPaint);
         }
      }
   }
}
