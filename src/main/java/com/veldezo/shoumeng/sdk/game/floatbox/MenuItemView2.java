/*
 * Builds one fixed-height menu row with an icon, a title, a flexible spacer and a right arrow laid
 * out left to right, over a background that turns orange while pressed or focused. The
 * four-argument constructor stores the title, icon path and top margin in fields before calling
 * init, because init reads them while building the children. The other constructors leave those
 * fields null and zero, so the row gets no text, a null icon path and no top gap.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

/**
 * description: 浮动框菜单项元素
 */
public class MenuItemView2 extends LinearLayout
{
    /**
     * Child view ids; they only need to be distinct within this row.
     */
    private final int textId = 0x01;
    private final int iconId = 0x02;
    private final int arrowId = 0x03;
    
    protected String title;
    protected String iconPath;
    /**
     * Top margin in pixels, copied unchanged into the row's layout params, so callers convert dp
     * themselves when they want density-independent gaps.
     */
    protected int topMargin;
    
    public MenuItemView2(Context context)
    {
        super(context);
        init( context );
    }
    
    public MenuItemView2(Context context, AttributeSet attr)
    {
        super(context, attr);
        init( context );
    }
    
    public MenuItemView2( Context context, String txt, String icon, int topMargin )
    {
        super( context );
        this.title = txt;
        this.iconPath = icon;
        this.topMargin = topMargin;
        
        init( context );
    }
    
    private void init(Context context){
        // Base spacing of 5dp; from it the row pads 10dp horizontally and 5dp vertically, and the
        // arrow gets a 10dp right margin.
        int margin = DisplayUtil.getDip(context, 5);
        // Full parent width at a fixed 50dp height; the top margin separates this row from the one
        // above.
        LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, DisplayUtil.getDip( context, 50 ) );
        lp.setMargins( 0, topMargin, 0, 0 );
        this.setLayoutParams( lp );
        this.setGravity( Gravity.CENTER_VERTICAL );
        this.setOrientation( HORIZONTAL );
        this.setPadding( margin * 2, margin, margin * 2, margin );
        
        ColorDrawable colorPressed = new ColorDrawable( 0xFFFF7C00 );
        ColorDrawable colorNormal = new ColorDrawable( 0xFFFFFFFF );
        // A StateListDrawable uses the first state set that matches, so order matters: pressed or
        // focused while enabled gives orange, and any other enabled state stops at the white
        // entry. Focused but disabled gives orange, and the empty set catches everything else as
        // white.
        StateListDrawable sld = new StateListDrawable();
        sld.addState( new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, colorPressed );
        sld.addState( new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, colorPressed );
        sld.addState( new int[]{android.R.attr.state_enabled}, colorNormal );
        sld.addState( new int[]{android.R.attr.state_focused}, colorPressed );
        sld.addState( new int[]{}, colorNormal );
        this.setBackgroundDrawable( sld );
        
        ImageView imgIcon = new ImageView( context );
        LinearLayout.LayoutParams imgIconLp = new LinearLayout.LayoutParams( DisplayUtil.getDip( context, 25 )
                                                                           , DisplayUtil.getDip( context, 25 ) );
        imgIcon.setLayoutParams( imgIconLp );
        imgIcon.setId( iconId );
        imgIcon.setBackgroundColor(Color.BLUE);
        // The icon drawable comes from the path given to the constructor; the short constructors
        // leave that path null.
        imgIcon.setBackgroundDrawable( DrawableLoader.getBitmapDrawable(iconPath) );
        this.addView( imgIcon );
        
        TextView txtMenu = new TextView( context );
        LinearLayout.LayoutParams txtMenuLp = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        txtMenuLp.setMargins( margin, 0, 0, 0 );
        txtMenu.setLayoutParams( txtMenuLp );
        txtMenu.setId( textId );
        txtMenu.setText( title );
        txtMenu.setTextColor( Color.BLACK );
        this.addView( txtMenu );
        
        // Empty spacer with weight 1 takes all width left over by the icon and text, pushing the
        // arrow to the row's right end.
        View view = new View( context );
        view.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1 ) );
        this.addView( view );
        
        ImageView imgNext = new ImageView( context );
        LinearLayout.LayoutParams imgNextLp = new LinearLayout.LayoutParams( DisplayUtil.getDip( context, 15 )
                                                                           , DisplayUtil.getDip( context, 15 ) );
        // This 10dp margin adds to the row's own 10dp right padding, so the arrow sits 20dp from
        // the edge.
        imgNextLp.setMargins( 0, 0, margin * 2, 0 );
        imgNextLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imgNext.setLayoutParams( imgNextLp );
        imgNext.setId( arrowId );
        imgNext.setBackgroundDrawable( DrawableLoader.getBitmapDrawable("sm_arrow_right.png") );
        this.addView( imgNext );
    }
}
