/*
 * Registers the uploader routes with the shared routers: the deep-link URL points to
 * UgcUploaderActivity by class name, and two separate route keys both point to
 * UgcUploaderFragment.
 */
package com.quadedor.vv.uploader;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.router.DeepLinkRouter;
import com.quadedor.vv.baselibrary.router.RouteRegistry;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;

@Keep
public class UploaderRouter {

	public static void init() {
		// deep link to the ugc uploader activity
		DeepLinkRouter.DeepLinkRouterHolder.instance.addDeepLinkRoute(RouterUrls.UGC_UPLOADER, UgcUploaderActivity.class.getName());
		RouteRegistry registry = RouteRegistry.RouteRegistryHolder.instance;
		registry.registerRouteClass(RouterUrls.UGC_UPLOAD_FRAGMENT, UgcUploaderFragment.class);
		registry.registerRouteClass(RouterUrls.UPLOAD_FRAGMENT, UgcUploaderFragment.class);
	}
}
