/*
 * A live wallpaper service whose engine keeps Engine's default behaviour, with no drawing or touch
 * handling added.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.service.wallpaper.WallpaperService;

public class Wallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }

    private class MyEngine extends Engine{

        private MyEngine(){
            super();
        }
    }
}
