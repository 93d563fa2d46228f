// Part of the shop-server stand-in: points the app's image requests for the shop's web host at the
// running stand-in, as RxService.BASE_API_URL points its API calls there. Called by the tests and the
// start command, never by the app; images of other hosts load as they are.
package shopserver;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;

public final class ShopImages {
    private static final String SHOP_WEB = "https://shop.example/";

    private ShopImages() {
    }

    /** Glide fetches https://shop.example/... from baseUrl + ... from now on. */
    public static void route(Context context, final String baseUrl) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factories) {
                        return new HttpGlideUrlLoader() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height,
                                                                       Options options) {
                                String text = url.toStringUrl();
                                GlideUrl routed = text.startsWith(SHOP_WEB)
                                        ? new GlideUrl(baseUrl + text.substring(SHOP_WEB.length())) : url;
                                return super.buildLoadData(routed, width, height, options);
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }
}
