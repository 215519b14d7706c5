/*
 * Builds a scrollable-free panel inside a caller's RelativeLayout in three strips: a header with a
 * close button, an avatar and a user-info column; a body with a two-by-two grid of image buttons,
 * three of which carry a notice badge; and a footer with a logout button. Every size is scaled
 * from a 707-unit reference width, so the same layout fits any pixel width the caller passes. Each
 * click is routed to an abstract callback, so a subclass supplies the behaviour. The three strip
 * containers are kept in fields, and the reflush methods change the avatar, badges, cell
 * visibility and user text in place after the strips have been built.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;


/**绘制积分界面
 */

public  abstract class EfunJifenView {

	/**
	 * Reference width: each size is computed as designValue * width / 707, so for width 1414 a
	 * 202-unit header becomes 404 pixels.
	 */
	private double baseWidth = 707.0;
	private RelativeLayout topView; //头部的view
	private RelativeLayout buttomView;  //底部view
	private EfunIconImage icon;
	/**
	 * Four grid cells in order 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; the array
	 * index equals each cell's tag, which the click dispatcher reads.
	 */
	private ImageView[] imageViews= new ImageView[4];
	/**
	 * Badge holders exist for cells 0, 3 and 2 only; cell 1's helper is not kept, so reflushNotice
	 * has nothing to show for it.
	 */
	private NoticeImageView pingtai;
	private NoticeImageView kefu;
	private NoticeImageView bindPhone;
	/**
	 * User-info column placed beside the avatar inside topView; it is null until createIcon runs
	 * and again after destroyView.
	 */
	private LinearLayout are;
	/**
	 * Set by loadUserMessageInAre; reflushUserMessageInAre rebuilds the header when this or
	 * areWidth is not positive.
	 */
	public int areMargin;   //are view的边距
	public int areWidth;    //are view的宽度
	private RelativeLayout bodyView;
	/**生成上部分排版view
	 * @param context
	 * @param width
	 * @param parent
	 */
	public int initTop(Context context,int width,RelativeLayout parent,boolean initAre){
		// A second call detaches the previous header from the parent first, so headers do not
		// stack on repeated calls.
		if(topView!=null){
			topView.removeAllViews();
			parent.removeView(topView);
		}
		topView= new RelativeLayout(context);
		// Header keeps a 202:707 height-to-width ratio; width 707 gives 202 and width 1414 gives
		// 404.
		int height = (int)((width*202)/baseWidth);
		RelativeLayout.LayoutParams topParam  = new RelativeLayout.LayoutParams(width,height);
		topParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		topView.setLayoutParams(topParam);
		parent.addView(topView);
		// The close button is added first, then createIcon builds the avatar and the column and
		// records areWidth and areMargin.
		createCloseView(context,width,topView);
		createIcon(context,width,topView,initAre);
		// The returned height can be passed to initBody as its top margin so the body starts under
		// the header.
		return height;
	}


	/** 生成底部view
	 * @param context
	 * @param width
	 * @param parent
	 */
	public int  initBottom(Context context,int width,RelativeLayout parent){
		if(buttomView!=null){
			buttomView.removeAllViews();
		}
		buttomView = new RelativeLayout(context);
		// With width 707 the button is 106 high, 106*861/161 = 566 wide (truncated), and the
		// margin above and below is 30.
		int imageHeigth = (int) ((width*106)/baseWidth);
		int imageWidth = (int) ((imageHeigth*861)/161f);
		int buttomMargin = (int) (30*width/baseWidth);
		RelativeLayout.LayoutParams buttomParam = new RelativeLayout.LayoutParams(width,imageHeigth+buttomMargin*2);
		buttomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		buttomView.setLayoutParams(buttomParam);
		parent.addView(buttomView);
		ImageView logout = new ImageView(context);
		RelativeLayout.LayoutParams logoutParam = new RelativeLayout.LayoutParams(imageWidth,imageHeigth);
		logoutParam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		logout.setLayoutParams(logoutParam);
		// The same drawable name is passed for both arguments of setClickState, so the pressed and
		// normal looks come from one resource name.
		logout.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_logout","efun_kr_center_logout"));
		logout.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				logoutClick();
			}
		});
		buttomView.addView(logout);
		// Full footer height, image plus both margins: 106 + 2*30 = 166 at width 707; usable as
		// initBody's bottom margin.
		return buttomMargin*2+imageHeigth;
	}


	/**加载body部分数据区域
	 * @param context
	 * @param width
	 * @param height
	 * @param top
	 * @param buttom
	 * @param parent
	 */
	public void initBody(Context context,int width,int height,int top,int buttom,RelativeLayout parent){
		if(bodyView!=null){
			bodyView.removeAllViews();
		}
		bodyView = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyParam = new RelativeLayout.LayoutParams(width,height);
		// Aligned to both parent edges, so the top and bottom margins decide where the body sits
		// between header and footer.
		bodyParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		bodyParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);	
		bodyParam.topMargin = top;
		bodyParam.bottomMargin = buttom;
		bodyView.setLayoutParams(bodyParam);
		parent.addView(bodyView);
		// Each cell keeps a 423:281 width-to-height ratio, about 1.505.
		float imageDes = 423/281f;                                                //定义长宽的比例常量
		int marginOL = (int) ((25*width)/707f);                                           //面板外边距 上下三分之一
		int marginOR = (int) ((41*width)/707f);                                         //面板外边距 左右   
		int marginI= (int) ((58*width)/707f);                                              //面板内边距
		int noticeWidth = (int) ((30*width)/707f);                                                  //提示的大小        		          
		// Example with width 707 and height 500: margins 25, 41, 58 and badge size 30; the
		// height-based cell is (500-25)/2 = 237 high and 237*1.505 = 356 wide.
		int imageHeight  = (height-marginOL)/2;                                                                //获取imageView的高度                	
		int imageWidth = (int)(imageHeight*imageDes);	                                                               //获取imageView的宽度
		int maxImageWidth=(width-marginI*2-marginOR)/2;                                                        //imageView取高度计算的宽度  
		// When two cells plus margins would be too wide, width wins: (707-2*58-41)/2 = 275 < 356,
		// so the cell becomes 275 wide and 275/1.505 = 182 high.
		if(maxImageWidth<imageWidth){                                                                        //如果这个宽度小于宽高比的高度则高度一样
			imageWidth=maxImageWidth;
			imageHeight = (int)(imageWidth/imageDes);
		}
		for(int i=0;i<4;i++){
			ImageView iv = new ImageView(context);
			// Each cell needs a real id because its badge is anchored to it with ALIGN_TOP and
			// ALIGN_RIGHT; below API 17 fixed ids are used instead of generated ones.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				iv.setId(View.generateViewId());
			}else{
				iv.setId(1989101+i);
			}
			// The tag carries the index 0..3 that initClicks parses to pick the callback.
			iv.setTag(i);
			imageViews[i]=iv;
			boolean left = false;
			boolean right = false;
			boolean top2  = false;
			boolean buttom2 = false;
			int leftL = 0;
			int rightL = 0;
			// Even indices go to the left column with a left margin, odd to the right with a right
			// margin; indices 0 and 1 form the top row.
			if(i%2==0){
				left=true;
				leftL = marginI; 
			}else{
				right=true;
				rightL = marginI;
			}
			if(i<2){
				top2=true;
			}else{
				buttom2=true;
			}
			// getImageOfNotice must run before the cell is added because it sets the cell's layout
			// params; the badge is added after the cell so it draws on top.
			if(i==0){
				pingtai = new  NoticeImageView ();
				ImageView tempNotice =pingtai.getImageOfNotice(context, iv, imageWidth,imageHeight,left,right,top2,buttom2,leftL,rightL,noticeWidth);
				iv.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_pingtai","efun_kr_center_pingtai"));
				bodyView.addView(iv);
				bodyView.addView(tempNotice);
			}else if(i==1){
				// Cell 1 gets its position from the helper but its badge view is never added to
				// the body.
				NoticeImageView cafe = new  NoticeImageView ();
				cafe.getImageOfNotice(context, iv, imageWidth,imageHeight,left,right,top2,buttom2,leftL,rightL,noticeWidth);
				iv.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_cafe", "efun_kr_center_cafe"));
				bodyView.addView(iv);
			}else if(i==2){
				bindPhone = new NoticeImageView ();
				ImageView tempNotice = bindPhone.getImageOfNotice(context, iv, imageWidth,imageHeight,left,right,top2,buttom2,leftL,rightL,noticeWidth);
				iv.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_bindphone", "efun_kr_center_bindphone"));
				bodyView.addView(iv);
				bodyView.addView(tempNotice);
			}else if(i==3){
				kefu =new NoticeImageView();
				ImageView tempNotice = kefu.getImageOfNotice(context, iv, imageWidth,imageHeight,left,right,top2,buttom2,leftL,rightL,noticeWidth);
				iv.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_kefu", "efun_kr_center_kefu"));
				bodyView.addView(iv);
				bodyView.addView(tempNotice);
			}
		}
		// Listeners are attached only after all four cells exist, since initClicks walks the whole
		// array.
		initClicks();
	}
	
	private void initClicks(){		
		for(int i=0;i<4;i++){
			 ImageView iv = imageViews[i];
			if(iv!=null){
				iv.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// The index comes back from the tag as a string and is parsed; any failure
						// is swallowed, so the click simply does nothing.
						Object ob = v.getTag();
						try{
							int num = Integer.parseInt(ob.toString());
		    				if(num==0){
		    					pingtaiClick();
		    				}else if(num==1){
		    					cafeClick();
		    				}else if(num==2){
		    					bindPhoneClick();
		    				}else if(num==3){
		    					kefuClick();
		    				}
						}catch(Exception e){}
					}
				});
			}
		}
	}
	
	/**
	 * 刷新界面
	 * @param visibilitys
	 */
	public void reflushBody(int [] visibilitys){
		// Entries map by index to cells 0..3 and hold View visibility constants such as
		// View.VISIBLE or View.GONE; cells not yet built are logged as null and skipped.
		for(int i=0;i<visibilitys.length;i++){
			ImageView iv = imageViews[i];
			Log.i("efun","当前显示方式为:"+visibilitys[i]+"  当前的view为"+((iv!=null?"iv":"null")));
     		if(iv!=null){
     			iv.setVisibility(visibilitys[i]);
     		}
		}
	}
	
	/**通知提醒的显示，有通知时显示，否则隐藏
	 * @param isBindPhone
	 * @param customerNum
	 * @param pingtaiNum
	 */
	public void reflushNotice(boolean isBindPhone,int customerNum,int pingtaiNum){
		// A badge is shown only when its condition holds: the phone flag is true, or the count is
		// above zero; zero or negative counts hide it.
		if(bindPhone!=null){
			bindPhone.setNoticeState(isBindPhone?View.VISIBLE:View.GONE);
		}
		if(kefu!=null){
			kefu.setNoticeState(customerNum>0?View.VISIBLE:View.GONE);
		}
		if(pingtai!=null){
			pingtai.setNoticeState(pingtaiNum>0?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 刷新头部头像的界面
	 */
	public void reflushIcon(BitmapDrawable bd){
		// Does nothing before the first initTop, because the avatar view is created there.
		if(icon!=null){
			icon.setImageDrawable(bd);
		}
	}
	
	/**
	 * Refills the user column with the given login type and name, building the header first if the
	 * column is missing or its sizes are unknown.
	 */
	public void reflushUserMessageInAre(Context context,String loginType,String mUserNameStr,int width,RelativeLayout parent){
		if(are!=null){
			are.removeAllViews();
		}
		// Calling initTop with false creates an empty column and sets areWidth and areMargin, so
		// the rows below get a valid width.
		if(are==null||areWidth<=0||areMargin<=0){
			initTop(context, width, parent, false);
		}
		// If either value is null or empty, both are reloaded from Efun.db through EfunCipher and
		// any value that was passed is discarded.
		if(loginType==null||"".equals(loginType)||mUserNameStr==null||"".equals(mUserNameStr)){
			loginType =EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
			// An "EFUN" login shows the stored user name, "MAC" shows "GUEST", and any other type
			// is shown as its own name.
			if(loginType.equals("EFUN")){
				mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_USERNAME"));
			}else if(loginType.equals("MAC")){
				mUserNameStr = "GUEST";
			}else{
				mUserNameStr = loginType;
			}
		}
		LinearLayout line1 = new LinearLayout(context);
		line1.setLayoutParams(new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		line1.setOrientation(LinearLayout.HORIZONTAL);
		line1.setGravity(Gravity.CENTER_VERTICAL);
		are.addView(line1);
		int textSize = 16;
		int bindHeigth = getFontHeight(context,textSize);
		// The bind button is as tall as one 16sp text line and keeps a 148:54 ratio; a 22-pixel
		// line gives 22*148/54 = 60 pixels.
		int bindWidth = (int) ((bindHeigth*148)/54f);
		TextView account = new TextView(context);
		TextView line2 = new TextView(context);
		ImageView bindAccount = null;
		// EFUN accounts take the full row and get a blank second line; other accounts share the
		// row with the bind button, whose width is taken from the name.
		if(loginType.equals("EFUN"))
		{
			account.setLayoutParams(new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			line2.setText("  ");
		}else{
			account.setLayoutParams(new LinearLayout.LayoutParams(areWidth-bindWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			bindAccount = new ImageView(context);
			bindAccount.setLayoutParams(new LinearLayout.LayoutParams(bindWidth,bindHeigth));
			bindAccount.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_bindaccount", "efun_kr_center_bindaccount"));
			bindAccount.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					bindAccountClick();					
				}
			});
			line2.setText("이펀계정으로 정식가입하세요.");
		}
		account.setTextSize(textSize);
		account.setText(mUserNameStr);
		account.setTextColor(Color.argb(0xff, 81, 81, 81));
		// Single-line so a long name cannot push the second line out of the fixed-height column.
		account.setSingleLine(true);
		line1.addView(account);
		if(bindAccount!=null){
			line1.addView(bindAccount);
		}
		LinearLayout.LayoutParams line2Param = new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		line2.setLayoutParams(line2Param);
		line2.setTextColor(Color.argb(0xff,125,125,125));
		line2.setTextSize(11);
		line2.setSingleLine(true);
		are.addView(line2);
	}



	/**释放
	 * 
	 */
	public void destroyView(){
		// Clearing the header also drops the column reference, so the next reflushUserMessageInAre
		// rebuilds the header through initTop.
		if(topView!=null){
			topView.removeAllViews();
			topView=null;
			are=null;
		}
		if(bodyView!=null){
			bodyView.removeAllViews();
			bodyView=null;
		}
		if(buttomView!=null){
			buttomView.removeAllViews();
			buttomView = null;
		}
	}


	public  int getFontHeight(Context context,float fontsize )
	{
		TextView tv = new TextView(context);
		tv.setTextSize(fontsize);
		Paint paint = tv.getPaint();

		FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative in FontMetrics, so descent - ascent is the full line height, rounded
		// up to whole pixels.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}


	/**生成关闭界面的view
	 * @param context 上下文铭感
	 * @param width 当前整个view的宽度
	 * @param relative 当前的核心控件
	 */
	private void createCloseView(final Context context, int width,RelativeLayout relative) {
		// At width 707 the close button is 57 square, 18 from the top and 28 from the right edge
		// of the header.
		int topMargin = (int) (18*width/baseWidth);
		int rightMargin = (int) (28*width/baseWidth);
		int imageWidth = (int) (57*width/baseWidth);
		Log.i("efun", "closeWidth:"+imageWidth);
		ImageView close = new ImageView(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		param.topMargin =topMargin;
		param.rightMargin =rightMargin;
		close.setLayoutParams(param);
		close.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_close","efun_kr_center_close"));
		relative.addView(close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closeView();					
			}
		});
	}

	/**生成头像图片和的用户面板
	 * @param context 上下文
	 * @param width 当前view的宽度
	 * @param relative 当前的核心控件
	 */
	private void createIcon(Context context,int width, RelativeLayout relative,boolean isUpdate) {
		// At width 707: margins 26, 58 and 25, photo frame 152, avatar 104 and right margin 116.
		int verticalMargin1 = (int) (26*width/baseWidth);
		int horizontalMargin1 = (int) (58*width/baseWidth);
		int verticalMargin2 = (int) (25*width/baseWidth);
		int imageWidth1 = (int) (152*width/baseWidth);
		int iconWidth=(int) (104*width/baseWidth); 
		int horizontalMargin2 = (int) (116*width/baseWidth);
		ImageView IconBg = new ImageView(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth1, imageWidth1);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		param.topMargin = verticalMargin1;
		param.leftMargin = horizontalMargin1;
		param.bottomMargin = verticalMargin2;
		IconBg.setLayoutParams(param);
		IconBg.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_photobg", "efun_kr_center_photobg"));
		IconBg.setClickable(false);
		relative.addView(IconBg);
		// Half of the 48-unit difference between frame and avatar (24 at width 707) is added to
		// each margin, centring the 104 avatar inside the 152 frame.
		int deviationWidthBg = (int) (48*width/baseWidth)/2;
		 icon = new EfunIconImage(context, Color.TRANSPARENT, Color.YELLOW);
		param = new RelativeLayout.LayoutParams(iconWidth,iconWidth);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		param.topMargin = verticalMargin1+deviationWidthBg;
		param.leftMargin = horizontalMargin1+deviationWidthBg;
		param.bottomMargin = verticalMargin2+deviationWidthBg;
		icon.setLayoutParams(param);
		icon.setImageDrawable(EfunViewConstant.getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, "efun_kr_center_nophoto")));
		icon.setClickable(false);
		relative.addView(icon);
		// This local shadows the field; at width 707 it is 707-116-58-25-152 = 356, and
		// loadUserMessageInAre copies it into the field.
		int areWidth =width-horizontalMargin2-horizontalMargin1-verticalMargin2-imageWidth1; 
		are  = new LinearLayout(context);
		param = new RelativeLayout.LayoutParams(areWidth,imageWidth1);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		param.topMargin = verticalMargin1;
		// The column starts after the frame plus a gap: 58+152+25 = 235 at width 707.
		param.leftMargin = horizontalMargin1+imageWidth1+verticalMargin2;
		param.bottomMargin = verticalMargin2;
		param.rightMargin = horizontalMargin2;
		are.setOrientation(LinearLayout.VERTICAL);
		are.setLayoutParams(param);
		relative.addView(are);
		are.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// With isUpdate false the column stays empty and only the sizes are stored.
		loadUserMessageInAre(context,areWidth,verticalMargin2,are,isUpdate);
	}


	/**加载信息面板的内容
	 * @param isUpdate 
	 * @param context 上下文
	 * @param areWidth 当前信息面板的宽度
	 * @param verticalMargin 内边距
	 * @param are  当前信息面板视图
	 */
	private void loadUserMessageInAre(Context context,int areWidth, int verticalMargin, LinearLayout are,boolean isUpdate) {
		// Sizes are stored before the isUpdate check so later refreshes know the column width even
		// when no text is built here.
		this.areWidth=areWidth;
		this.areMargin = verticalMargin;
		if(isUpdate){
		 String  mUserNameStr;
		 // Same fallback as in reflushUserMessageInAre, but here the stored login is always read.
		 String loginType =EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
			if(loginType.equals("EFUN")){
				mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_USERNAME"));
			}else if(loginType.equals("MAC")){
				mUserNameStr = "GUEST";
			}else{
				mUserNameStr = loginType;
			}
		LinearLayout line1 = new LinearLayout(context);
		line1.setLayoutParams(new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
		line1.setOrientation(LinearLayout.HORIZONTAL);
		line1.setGravity(Gravity.CENTER_VERTICAL);
		are.addView(line1);
		int textSize = 16;
		int bindHeigth = getFontHeight(context,textSize);
		int bindWidth = (int) ((bindHeigth*148)/54f);
		TextView account = new TextView(context);
		TextView line2 = new TextView(context);
		ImageView bindAccount = null;
		if(loginType.equals("EFUN"))
		{
			account.setLayoutParams(new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			line2.setText("  ");
		}else{
			account.setLayoutParams(new LinearLayout.LayoutParams(areWidth-bindWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
			bindAccount = new ImageView(context);
			bindAccount.setLayoutParams(new LinearLayout.LayoutParams(bindWidth,bindHeigth));
			bindAccount.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_center_bindaccount", "efun_kr_center_bindaccount"));
			bindAccount.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					bindAccountClick();					
				}
			});
			line2.setText("이펀계정으로 정식가입하세요.");
		}
		account.setTextSize(textSize);
		account.setText(mUserNameStr);
		account.setTextColor(Color.argb(0xff, 81, 81, 81));
		account.setSingleLine(true);
		line1.addView(account);
		if(bindAccount!=null){
			line1.addView(bindAccount);
		}
		LinearLayout.LayoutParams line2Param = new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		line2.setLayoutParams(line2Param);
		line2.setTextColor(Color.argb(0xff,125,125,125));
		line2.setTextSize(11);
		line2.setSingleLine(true);
		are.addView(line2);
		}	
	}

	/**
	 * Callbacks the subclass implements; each is called from the matching button's click listener
	 * on the UI thread.
	 */
	public abstract void closeView();   
	public abstract void bindAccountClick();  
 	public abstract void logoutClick();   
 	public abstract void pingtaiClick();		//预定义一个回调监听
	public abstract void cafeClick();
	public abstract void bindPhoneClick();  
	public abstract void kefuClick();  
	
	
	/**
	 * Pairs a grid cell with its badge; each getImageOfNotice call replaces the held badge, so one
	 * instance serves one cell.
	 */
	class NoticeImageView {
		ImageView notice ;
		/**
		 * Does nothing until getImageOfNotice has created the badge.
		 */
		public  void setNoticeState(int visible){
			if(notice!=null){
				notice.setVisibility(visible);
			}
		}
		/**生成核心ImageView和通知显示ImageView的位置关系
		 * @param context
		 * @param iv
		 * @param imageWidth
		 * @param imageHeight
		 * @param noticeWidth
		 * @return 返回的通知ImageView默认是隐藏状态
		 */
		public ImageView getImageOfNotice(Context context,ImageView iv,int imageWidth,int imageHeight,boolean left,boolean right,boolean top,boolean buttom,int leftMargin,int rightMargin,int noticeWidth){
			// Sizes the cell and pins it to the chosen parent edges; the flags select the corner
			// of the grid.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
			if(left){
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			}
			if(right){
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			}
			if(top){
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			}
			if(buttom){
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			}
			// Zero margins are skipped, so only the outer side of each column gets the inner
			// padding.
			if(leftMargin>0){
				param.leftMargin = leftMargin;
			}
			if(rightMargin>0){
				param.rightMargin = rightMargin;
			}
			iv.setLayoutParams(param);
			notice  = new ImageView(context);
			param = new RelativeLayout.LayoutParams(noticeWidth,noticeWidth);
			// Anchored to the cell's id, so the cell's id must be set first and both views must be
			// added to the same RelativeLayout.
			param.addRule(RelativeLayout.ALIGN_TOP,iv.getId());
			param.addRule(RelativeLayout.ALIGN_RIGHT,iv.getId());
			// Inset by half its own size from the cell's top-right corner: a 30-pixel badge sits
			// 15 pixels in from each edge.
			param.topMargin = noticeWidth/2;
			param.rightMargin =noticeWidth/2;
			notice.setLayoutParams(param);
			notice.setBackgroundDrawable(EfunViewConstant.setClickState(context, "efun_kr_jifen_notification", "efun_kr_jifen_notification"));
			// Starts hidden; reflushNotice shows it when there is something to report.
			notice.setVisibility(View.GONE);
			return notice;
		}

	}
}
