/*
 * Root URL that RxService.createApi(Class) uses as its default base.
 */
package com.jalmezo.core.base.net;

public class CoreHost {

    public final static String BASE_HOST = "https://api.example/";

}
