#!/usr/bin/env bash
# Maven puts no AAR on a class path, and the app's R class comes from Android's resource tool.
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aars:
#  - each AAR's classes (classes.jar and libs/*.jar) go into target/classes, the test-only
#    ones (androidx.test:monitor, which Robolectric needs) into target/test-classes;
#  - Debian's aapt compiles the app's resources over every AAR's, writes R.java for the app
#    and each library package, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar folder, classes folder
    rm -rf "$t/aars/unpacked"
    for aar in "$t/aars/$1"/*.aar; do
        dir="$t/aars/unpacked/$(basename "$aar" .aar)"
        mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack test "$t/test-classes"
unpack main "$t/classes"

args=(-S src/main/res) assets=(-A src/main/assets) packages=()
for dir in "$t/aars/unpacked"/*; do
    if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" -I "$framework" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brilezo.narutowallpapers
PROPS
