/*
 * Application class that takes all its behaviour from CoreAppContext.
 */
package com.jalmezo.shopping;

import com.jalmezo.core.base.CoreAppContext;

public class ShoppingApp extends CoreAppContext {
}
