#!/usr/bin/env bash
# Stand-in for the app's wallpaper server, which can't be had here: python3's static file server
# over stubs/server/www (the list user01/wallpaper_naruto.json and the images it names), on this
# machine at the port in the string app_base_url.
cd "$(dirname "$0")/www" && exec python3 -m http.server 8089 --bind 127.0.0.1
