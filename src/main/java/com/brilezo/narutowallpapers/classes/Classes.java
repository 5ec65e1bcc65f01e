package com.brilezo.narutowallpapers.classes;

import java.util.List;

/**
 * The wallpaper list as the server sends it: {"wallpapers": [...]}, read by Gson.
 */
public class Classes {

    private List<Wallpaper> wallpapers;

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
