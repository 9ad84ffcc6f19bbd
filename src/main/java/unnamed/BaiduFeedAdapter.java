/*
 * Adapts a Baidu native feed ad request to the BiddingAdLoader flow. The constructor binds a
 * BaiduNativeManager to placementId. loadAd sets the app sid, sends the request and handles the
 * SDK callbacks. On success, the first NativeResponse is stored, its price is passed to
 * updatePrice, and it is wrapped in a NativeAdContent that showAd later displays. Failures go
 * through loadFailed and then notifyFinished. The public static helpers let the anonymous listener
 * read and write the adapter's fields. getBidObject and fetchBidAd return data only after a
 * successful load has stored a response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAdapter extends BiddingAdLoader
{
	public BaiduFeedAdapter(Context context,AdRequestParams requestParams,PositionConfigBean.PositionConfigItem configItem,AdListener adListener,AdContainer adContainer,String string)
	{
		super(context,requestParams,configItem,adListener,adContainer,string);
		// placementId is read after super has run, so the manager uses whatever value the
		// superclass constructor left there.
		this.nativeManager = new BaiduNativeManager(context,this.placementId);
	}

	@Override
	public AdSourceType getAdSourceType()
	{
		return AdSourceType.FEED;
	}

	@Override
	public Object getBidObject()
	{
		// Stays null until onNativeLoad stores a response.
		return this.nativeResponse;
	}

	@Override
	public boolean isBiddingSupported()
	{
		return super.isBiddingSupported();
	}

	@Override
	public void showAd(Activity activity)
	{
		// With no adContent nothing is shown, but adState and showing are still set below.
		if(this.adContent!=null)
		{
			// Only NativeAdContent has a show call here; any other AdContent type only gets its
			// event listener replaced.
			if(this.adContent instanceof NativeAdContent) 
			{
				NativeAdContent nativeAdContent = (NativeAdContent)this.adContent;
				nativeAdContent.show(activity);
			}
			
			// The wrapper forwards events to this.listener; it is attached after show has been
			// called.
			this.adContent.setEventListener(new AdLoadCallbackWrapper(this.listener)
			{
				@Override
				public void onAdClosed()
				{
					super.onAdClosed();
				}	
			});
		}
		
		this.adState = 2;
		this.showing = true;
	}

	@Override
	public Object fetchBidAd() throws Throwable 
	{
		// Reads a field of the stored response by reflection, using a decoded name. Any reflection
		// failure leaves through the throws clause.
		return ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
	}

	@Override
	public void loadAd()
	{
		// Captured for the anonymous listener, which reaches adapter state only through the static
		// helpers below.
		final BaiduFeedAdapter adapter = this;
		
		RequestParameters parameters = this.buildRequestParameters().build();
		// The app sid comes from the app config on every load and is set before the request is
		// sent.
		this.nativeManager.setAppSid(AppCore.getAppConfig().getAppSid());
		this.nativeManager.loadFeedAd(parameters,new BaiduNativeManager.FeedAdListener()
		{
			@Override
			public void onLpClosed()
			{
				// Closing the landing page is forwarded as onAdClosed, but only when a listener is
				// set.
				AdLogger.logInfo(BaiduFeedAdapter.getSlotKey(adapter),StringDecoder.decode(""));
				
				if(BaiduFeedAdapter.getCurrentListener(adapter)!=null) 
				{
					BaiduFeedAdapter.getListenerForClose(adapter).onAdClosed();
				}
			}
		
			@Override
			public void onNativeFail(int requestCode,String message,NativeResponse responses)
			{
				// The text is the code, a decoded string, then the message: code 403 with message
				// "m" gives "403" + decoded + "m".
				String errorMessage = requestCode + StringDecoder.decode("") + message;
				AdLogger.logError(BaiduFeedAdapter.getSlotLabel(adapter),StringDecoder.decode("")+errorMessage);
					
				// The failure is reported through loadFailed before notifyFinished ends the load.
				BaiduFeedAdapter.reportLoadError(adapter,errorMessage);
				BaiduFeedAdapter.notifyNoAdClosed(adapter);
			}

			@Override
			public void onNativeLoad(List<NativeResponse> responses) 
			{
				AdLogger.logInfo(BaiduFeedAdapter.getSlotName(adapter),StringDecoder.decode(""));
				
				// A null or empty list is treated as a failure in the else branch.
				if(responses!=null&&responses.size()!=0) 
				{
					// Only the first response is kept; any further responses are dropped.
					BaiduFeedAdapter.setNativeResponse(adapter,responses.get(0));
					
					/**
					 * 更新价格
					 */
					adapter.updatePrice(BaiduFeedAdapter.getNativeAd(adapter).getPECPM(),BaiduFeedAdapter.getNativeAd(adapter).getECPMLevel());
					
					/**
					 * 创建用于展示的广告内容
					 */
					BaiduFeedAdapter.setAdContainer(adapter,new NativeAdContent(BaiduFeedAdapter.getContext(adapter),BaiduFeedAdapter.getNativeAd(adapter),BaiduFeedAdapter.getListenerForLoad(adapter)));
					
					/**
					 * 回调对象存在时通知加载成功
					 */
					if(BaiduFeedAdapter.getListener(adapter)!=null) 
					{
						// Fires only after nativeResponse and adContent are both set, so the
						// listener can show the ad at once.
						BaiduFeedAdapter.getListenerForLoaded(adapter).onAdLoaded();
					}
					
					return;
				}
				else 
				{
					// An empty result goes through loadFailed with a decoded message, then through
					// notifyFinished, in the same order as the other failure callbacks.
					BaiduFeedAdapter.reportVideoError(adapter,StringDecoder.decode(""));
					BaiduFeedAdapter.handleLoadFailure(adapter);
				}
			}
			
			@Override
			public void onNoAd(int requestCode,String message,NativeResponse responses)
			{
				// Same code-and-message format and the same loadFailed-then-notifyFinished order
				// as onNativeFail.
				String errorMessage = requestCode + StringDecoder.decode("") + message;
				AdLogger.logError(BaiduFeedAdapter.getSlotCode(adapter),StringDecoder.decode("")+errorMessage);
				
				BaiduFeedAdapter.reportNoAd(adapter,errorMessage);
				BaiduFeedAdapter.notifyAdClosed(adapter);
			}
		
			@Override
			public void onVideoDownloadFailed()
			{
				// Video download results are only logged; they change no adapter state.
				AdLogger.logError(BaiduFeedAdapter.getSlotId(adapter),StringDecoder.decode(""));
			}
		
			@Override
			public void onVideoDownloadSuccess()
			{
				AdLogger.logInfo(BaiduFeedAdapter.getSlotTag(adapter),StringDecoder.decode(""));
			}
		});
	}

	/**
	 * The response chosen in onNativeLoad; both the price and the displayed content are derived
	 * from it.
	 */
	private NativeResponse nativeResponse;
	private final BaiduNativeManager nativeManager;
	
	/**
	 * These static helpers exist for the anonymous listener. Several are aliases: every getSlot*
	 * returns slotString, and every getListener* returns listener.
	 */
	public static AdListener getListener(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.listener;
	}

	/**
	 * handleLoadFailure, notifyAdClosed and notifyNoAdClosed all just call notifyFinished.
	 */
	public static void handleLoadFailure(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		paramBaiduFeedAdapter.notifyFinished();
	}

	/**
	 * Stores into adContent, not a container, and returns the same value.
	 */
	public static AdContent setAdContainer(BaiduFeedAdapter paramBaiduFeedAdapter, AdContent paramAdContent)
	{
		paramBaiduFeedAdapter.adContent = paramAdContent;
		return paramAdContent;
	}
	
	public static String getSlotId(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static String getSlotKey(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static void notifyAdClosed(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		paramBaiduFeedAdapter.notifyFinished();
	}

	public static AdListener getListenerForLoaded(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.listener;
	}

	/**
	 * reportLoadError, reportNoAd and reportVideoError all call loadFailed with the text
	 * unchanged.
	 */
	public static void reportLoadError(BaiduFeedAdapter paramBaiduFeedAdapter, String paramString)
	{
		paramBaiduFeedAdapter.loadFailed(paramString);
	}

	public static String getSlotTag(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static AdListener getCurrentListener(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.listener;
	}

	public static String getSlotName(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static void reportNoAd(BaiduFeedAdapter paramBaiduFeedAdapter, String paramString)
	{
		paramBaiduFeedAdapter.loadFailed(paramString);
	}

	public static String getSlotLabel(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static void reportVideoError(BaiduFeedAdapter paramBaiduFeedAdapter, String paramString)
	{
		paramBaiduFeedAdapter.loadFailed(paramString);
	}

	public static AdListener getListenerForClose(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.listener;
	}

	public static String getSlotCode(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.slotString;
	}

	public static NativeResponse getNativeAd(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.nativeResponse;
	}

	public static void notifyNoAdClosed(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		paramBaiduFeedAdapter.notifyFinished();
	}
	
	public static Context getContext(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.context;
	}
	
	/**
	 * Returns its argument so the caller can chain it.
	 */
	public static NativeResponse setNativeResponse(BaiduFeedAdapter paramBaiduFeedAdapter, NativeResponse paramNativeResponse)
	{
		paramBaiduFeedAdapter.nativeResponse = paramNativeResponse;
		return paramNativeResponse;
	}
	
	public static AdListener getListenerForLoad(BaiduFeedAdapter paramBaiduFeedAdapter)
	{
		return paramBaiduFeedAdapter.listener;
	}
}
