/*
 * Presents a bottom share sheet whose four targets all send through the WeChat API held by
 * AppContext. The ShareInfo comes from a cinema, movie, promotion or order passed to a
 * constructor, or from setShareInfo after the two-argument constructor. A tap maps the target to
 * platform 1 to 4, starts the share and dismisses the sheet. shareToPlatform sends a mini-program
 * card to a chat only for platform 1 when manifest meta-data holds both WeChat ids; otherwise
 * shareWebpage sends a link. Both paths load a thumbnail asynchronously and send from the
 * image-loader callback.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.context.AppContext;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util2.BitmapCompressor;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ShareInfo;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PromotionData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.user.Session;
import listener.ImageLoadCallback;

import java.net.URLEncoder;

public class ShareDialog extends Dialog {

	public Context context;

	public Button cancelView;
	
	public TextView weixinView;
	public TextView friendsView;
	public TextView qqView;
	public TextView qzoneView;
	
	/**
	 * Chooses the mini-program path in shareToPlatform. Type 7 also reveals the friends view and
	 * adds session parameters to the web page URL.
	 */
	public int shareType = 0;
	/**
	 * Every share path reads this, so it must be set before a target is tapped. The first share
	 * rewrites its image URL in place.
	 */
	public ShareInfo shareInfo;

	/**
	 * Each entity constructor uses the entity's share field as the content, so the entity must not
	 * be null.
	 */
	public ShareDialog(Context context, int shareType,CinemaData cinema) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
	    this.shareType = shareType;
		shareInfo = cinema.share;
		
		setDefaults();
	}

	public ShareDialog(Context context, int shareType,MovieData movieData) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.shareType = shareType;
		shareInfo = movieData.share;
		setDefaults();
	}

	public ShareDialog(Context context, int shareType,PromotionData data) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.shareType = shareType;
		shareInfo   = data.share;
		
		setDefaults();
	}
	
	public ShareDialog(Context context, int shareType,Order order) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.shareType = shareType;
		shareInfo   = order.share;
		
		setDefaults();
	}

	/**
	 * Leaves shareInfo null, so setShareInfo must be called before any target is tapped.
	 */
	public ShareDialog(Context context, int shareType) {
		super(context, R.style.transparentFrameWindowStyle);

		this.context = context;
		this.shareType = shareType;
		setDefaults();
	}

	private void initViews() {
    	
		cancelView = (Button) findViewById(R.id.btn_cancel);
		weixinView = (TextView) findViewById(R.id.tv_weixin);
		friendsView = (TextView) findViewById(R.id.tv_pengyouquan);
		qqView = (TextView) findViewById(R.id.tv_qq);
		qzoneView = (TextView) findViewById(R.id.tv_qzone);
		
		
		// Only type 7 forces the friends view visible; other types keep the visibility set in the
		// layout.
		if (shareType == 7) {
			friendsView.setVisibility(View.VISIBLE);
		}
		weixinView.setOnClickListener(this.shareListener);
		
		friendsView.setOnClickListener(this.shareListener);
		qqView.setOnClickListener(this.shareListener);
		qzoneView.setOnClickListener(this.shareListener);
		
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	/**
	 * Field initializers run before any constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	public View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShareDialog.this.onShareClicked(v);
		}
	};
	
	/**
	 * Sends a WeChat web page message for shareInfo. Platform 1 goes to WXSceneSession; every
	 * other value, including 3 and 4, goes to WXSceneTimeline.
	 */
	private void shareWebpage(final int platform, Session session, String cityId, String cinemaId) {
		String url = shareInfo.url;
		if (shareType == 7) {

			// Builds sessionId=&clientId=…&ver=… with sessionId left empty. It is joined with '&'
			// if the URL already has a query, otherwise with '?'.
			StringBuilder paramStr = new StringBuilder();
			paramStr.append("sessionId=");
			paramStr.append("&clientId=");
			paramStr.append(session.getUserId());
			paramStr.append("&source=");
			paramStr.append(session.source);
			paramStr.append("&cityId=");
			paramStr.append(cityId);
			paramStr.append("&group=");
			paramStr.append(session.group);
			paramStr.append("&cinemaId=");
			paramStr.append(cinemaId);
			paramStr.append("&ver=");
			paramStr.append(AppContext.getInstance().userSession.version);
		
			if (url.contains("?")){
				url += "&" + paramStr.toString();
			} else {
				url += "?" + paramStr.toString();
			}
		}
		
		final WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;

		final WXMediaMessage message = new WXMediaMessage(webpageObject);
		message.title = shareInfo.title;
		message.description = shareInfo.contents;

		// Adds a width=240 request unless the URL already contains width. For example, a.jpg
		// becomes a.jpg?op=imageView2&mode=2&width=240, while a.jpg?v=1 gets &op=… instead.
		// Because image_url is overwritten, a later share finds width and adds nothing.
		if (!shareInfo.image_url.contains("width")) {
			shareInfo.image_url = shareInfo.image_url
					+ (shareInfo.image_url.contains("?") ? "&" : "?") + "op=imageView2&mode=2&width=240";
		}
		DebugLog.logError("shareType", " shareInfo " + shareInfo);
		DebugLog.logError("shareType", " image_url " + shareInfo.image_url);
		// The request is sent only from onFailed or onComplete. onStarted and onCancelled do
		// nothing, so a cancelled load shares nothing.
		ImageLoaderUtil.loadImage(shareInfo.image_url,
				new ImageLoadCallback() {

					@Override
					public void onStarted(String imageUri, View view) {

					}

					@Override
					public void onFailed(String imageUri, View view,
							FailReason failReason) {
						// On load failure the launcher icon becomes the thumbnail, so the share
						// still goes out.
						Bitmap bmp = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.ic_launcher);
						message.thumbData = BitmapCompressor.compressBitmap(bmp, true);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransactionId("webpage");
						req.message = message;
						req.scene =  platform == 1 ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
						// A false result from sendReq is the only case that shows the failure
						// toast.
						boolean isOk = AppContext.getInstance().wxApi
								.sendReq(req);

						DebugLog.logError("shareType", " isOk " + isOk);
						if (!isOk) {
							ToastUtils.showToastMessage("分享失败");
						}
					}

					@Override
					public void onComplete(String imageUri, View view,
							Bitmap loadedImage) {
						DebugLog.logError("shareType", " width " + loadedImage.getWidth()+" : " + loadedImage.getHeight()  + " " + loadedImage.getByteCount());  
						message.thumbData = BitmapCompressor.compressBitmap(loadedImage, true);
						DebugLog.logError("shareType", " width " + loadedImage.getWidth()+" : " + loadedImage.getHeight()  + " " + message.thumbData.length);  

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransactionId("webpage");
						req.message = message;
						req.scene = platform == 1 ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
						boolean isOk = AppContext.getInstance().wxApi
								.sendReq(req);

						DebugLog.logError("shareType", " isOk " + isOk);

						if (!isOk) {
							ToastUtils.showToastMessage("分享失败");
						}

					}

					@Override
					public void onCancelled(String imageUri, View view) {

					}

				});
	}

	/**
	 * Both the back key and a touch outside close the sheet.
	 */
	private void setDefaults() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * dismiss runs right after the share starts, so the image callbacks complete after the sheet
	 * is gone, still holding the message and context.
	 */
	private void onShareClicked(View v) {
		if (v.getId() == R.id.tv_weixin) {
			shareToPlatform(1);
			Log.e("weixin","weixin");
		} else if (v.getId() == R.id.tv_pengyouquan) {
			shareToPlatform(2);
			Log.e("pengyouquan","pengyouquan");
		} else if (v.getId() == R.id.tv_qq) {
			shareToPlatform(3);
			Log.e("qqqqqqqqq","qqqqqqqqqq");
		} else if (v.getId() == R.id.tv_qzone) {
			shareToPlatform(4);
			Log.e("tv_qzone","tv_qzone");
		}
		dismiss();
	}

	private void shareToPlatform(int platform) {
		
		// City and cinema ids stay empty strings when the session, the city or cinema, or its id
		// is missing or blank, so the built paths and URLs keep their keys with empty values.
		City city = null;
		String cityId = "";
		String cityName = "";
		Session session = AppContext.getInstance().userSession;
		
		if (session != null && (city = session.city) != null && CommonUtil.isNotBlank(city.id) ) {
			cityId = city.id;
			cityName = city.name;
		}
		
		CinemaData cinema = null;
		String cinemaId = "";
		String cinemaName = "";
		
		if (session != null && (cinema = session.cinema) != null && CommonUtil.isNotBlank(cinema.id)) {
			cinemaId = cinema.id;
			cinemaName = cinema.name;
		}
		
		//微信分享
		try {
			// Reads the WeChat app id and the mini-program original id from the manifest
			// meta-data. Any exception in this block, such as a missing meta-data bundle, ends in
			// the failure toast.
			PackageManager localPackageManager = this.context.getPackageManager();
			ApplicationInfo appInfo = localPackageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			String wx_app_id = appInfo.metaData.getString("wx_appid");
			final String username = appInfo.metaData.getString("wx_originalId");
			
			// Both ids are required, since username becomes the mini-program userName below. If
			// either is blank the share falls back to a web page.
			if (!CommonUtil.isNotBlank(wx_app_id) || 
					!CommonUtil.isNotBlank(username)) {
				shareWebpage(platform, session, cityId, cinemaId);
				return;
			}
			
			// Only platform 1 reaches the mini-program branch. Platforms 3 and 4 also go to
			// shareWebpage and so to the timeline scene.
			if (platform == 2 || platform == 3 || platform == 4) {

				shareWebpage(platform, session, cityId, cinemaId);
				return;
			}
			
		    String path = "";
		    
		    // Path per type: 1 is the movie detail page with sell status, movie, city and cinema;
		    // 2 is cinema detail; 3 and 4 are the same promotion page with the encoded share URL.
		    // Type 5 leaves the path empty, 6 opens /pages/home/cinema/cinema with the movie id,
		    // and 7 is the promotion page plus the whole ShareInfo as encoded JSON.
		    if (shareType == 1) {
		    	path = "/moviePages/pages/detail/movieDetails?sell_status="+shareInfo.sell_status+"&id="+shareInfo.movieId+"&fromFlag=app_movie_detail&city_id="+cityId+"&cinema_id="+cinemaId;
				
			} else if (shareType == 2) {
				path = "/pages/home/cinemaDetail/cinemaDetail?fromFlag=app_cinema_detail&city_id="+cityId+"&cinema_id="+cinemaId;
				
			} else if (shareType == 3) {
				path = "/pages/find/promotionDetial/promotionDetial?promotion_url="+URLEncoder.encode(shareInfo.url);
				
			} else if (shareType == 4) {
				path = "/pages/find/promotionDetial/promotionDetial?promotion_url="+URLEncoder.encode(shareInfo.url);
				
			} else if (shareType == 5) {
				
			} else if (shareType == 6) {
				path = "/pages/home/cinema/cinema?fromFlag=app_ticket_order_detail&movieId="+shareInfo.movieId;
			} else if (shareType  == 7) {
				// If serialising or encoding fails, type 7 falls back to the plain promotion path
				// used by types 3 and 4.
				try {
					path =  "/pages/find/promotionDetial/promotionDetial?promotion_url="+ URLEncoder.encode(shareInfo.url) + "&share=" + URLEncoder.encode(GsonUtils.toJson(shareInfo));

				} catch (Exception e) {
					e.printStackTrace();
					path = "/pages/find/promotionDetial/promotionDetial?promotion_url="+URLEncoder.encode(shareInfo.url);
				}
			}
			
			DebugLog.logError("shareType", " url " + shareInfo.url);
			DebugLog.logError("shareType", " path " + path);
			final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
			miniProgramObj.webpageUrl = shareInfo.url; // 兼容低版本的网页链接
			miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
			miniProgramObj.userName = username;     // 小程序原始id
			miniProgramObj.path = path;            //小程序页面路径
			
			final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
			msg.title = shareInfo.title;                    // 小程序消息title
			msg.description = shareInfo.contents;               // 小程序消息desc
			
			// Applies the same in-place width rewrite as shareWebpage.
			if (!shareInfo.image_url.contains("width")){
				shareInfo.image_url += (shareInfo.image_url.contains("?") ? "&" : "?") + "op=imageView2&mode=2&width=240";
			}
			
			DebugLog.logError("shareType", " shareInfo " + shareInfo);
			DebugLog.logError("shareType", " image_url " + shareInfo.image_url);
			
			ImageLoaderUtil.loadImage(shareInfo.image_url,  new ImageLoadCallback() {
				
				@Override
				public void onStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onFailed(String imageUri, View view,
						FailReason failReason) {
					
					// Mini-program shares always target a single chat, and on image failure the
					// launcher icon is used as the thumbnail.
					Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				    msg.thumbData = BitmapCompressor.compressBitmap(bmp, true);
				    
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransactionId("miniProgram");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					AppContext.getInstance().wxApi.sendReq(req);
				}
				
				@Override
				public void onComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					DebugLog.logError("shareType", " width " + loadedImage.getWidth()+" : " + loadedImage.getHeight()  + " " + loadedImage.getByteCount());  
					msg.thumbData = BitmapCompressor.compressBitmap(loadedImage, true);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransactionId("miniProgram");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					boolean isOk = AppContext.getInstance().wxApi.sendReq(req);
					
					DebugLog.logError("shareType", " isOk " + isOk);
					if (!isOk) {
						ToastUtils.showToastMessage("分享失败");
					}
				}
				
				@Override
				public void onCancelled(String imageUri, View view) {
					
				}
			});
			
			
		} catch (Exception localException) {
			// Catches anything thrown while reading meta-data or building the message, and shows
			// the failure toast.
			localException.printStackTrace();
			ToastUtils.showToastMessage("分享失败");
		}
	
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logError("photodialog", "------------" + "onCreate");
		this.setContentView(R.layout.dialog_share);

		Window window = this.getWindow();
		// Applies the menu animation and sets y to the display height, full width and content
		// height. context must be an Activity for this cast.
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		int height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		wl.y = height;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		initViews();
	}

	@Override
	public void show() {
		DebugLog.logError("photodialog", "------------" + "show1");
		super.show();
		DebugLog.logError("photodialog", "------------" + "show2");
	}
	
	
	/**
	 * Transaction ids are the type followed by the current millisecond count; a null prefix yields
	 * the count alone. Two shares in the same millisecond get the same id.
	 */
	private String buildTransactionId(String type) {
		return appendTimestamp(type);
	}
	
	private String appendTimestamp(String prefix) {
	    return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
	}

	/**
	 * Needed after the two-argument constructor; it replaces any ShareInfo taken from an entity.
	 */
	public void setShareInfo(ShareInfo shareInfo) {
		DebugLog.logError("setCouponShare", "shareInfo = "+shareInfo);
		this.shareInfo = shareInfo;
	}
}
