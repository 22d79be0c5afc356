/*
 * Stacks the layers of a QR scanning screen in a FrameLayout: a full-size SurfaceView, a
 * transparent ViewfinderView over it, and an instruction banner at the top centre. Every
 * constructor runs init, so both getters return non-null views for outside code to use.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.view.ViewfinderView;

public final class QrScanView extends FrameLayout {

  private SurfaceView surfaceView;
  private ViewfinderView scanView;

  public QrScanView(Context context) {
    super(context);
    init(context);
  }

  public QrScanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public QrScanView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public SurfaceView getSurfaceView() {
    return this.surfaceView;
  }

  public ViewfinderView getScanView() {
    return this.scanView;
  }

  private void init(Context context) {
    // /// 扫描
    surfaceView = new SurfaceView(context);
    surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    // Added first, so it is drawn beneath the later children.
    this.addView(surfaceView);

    // /// 扫描效果
    scanView = new ViewfinderView(context);
    scanView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    // The transparent background lets the surface show through the viewfinder.
    scanView.setBackgroundColor(Color.TRANSPARENT);
    this.addView(scanView);

    TextView textView = new TextView(context);
    textView.setBackgroundColor(0x66FFFFFF);
    // The banner text is HTML so its parts can carry their own colours and bold.
    textView.setText(Html.fromHtml("<font color='black'>请用电脑浏览器打开</font>"
        + " <strong><font color='#FFFF00'>http://www.scan.example/pai/</font></strong>"
        + " <font color='black'>进行扫描...</font>"));
    // With a 2dp unit the banner gets 16dp padding left and right and 2dp top and bottom.
    int padding = DisplayUtil.getDip(context, 2);
    textView.setPadding(padding * 8, padding, padding * 8, padding);
    // Sized in dip rather than sp, so the system font scale does not change it.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    textViewLayoutParams.topMargin = DisplayUtil.getDip(context, 10);
    // Added last so it draws above both layers, 10dp below the top edge.
    textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    textView.setLayoutParams(textViewLayoutParams);
    this.addView(textView);

  }
}
