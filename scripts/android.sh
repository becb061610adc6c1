#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that the dependency plugin
# copied, puts their classes on the class path, makes R with aapt and tells Robolectric where the
# app's resources are.  Usage: android.sh <framework-res.apk> [a build variant's res folder]
set -euo pipefail
framework=$1
# the variant's resources are given first, so its files take the place of the main ones
variant=()
[ -n "${2:-}" ] && variant=(-S "$2")
cd "$(dirname "$0")/.."
target=$PWD/target

unpack() { # <dir of AARs> <class output dir>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        # the test scope repeats the app's AARs, which are already on the class path
        [ "$1" != "$target/aars" ] && [ -e "$target/aars/$(basename "$aar")" ] && continue
        dir=$target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        rm -rf "$2/META-INF"
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res=() packages=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# the AARs' assets, merged as the Android build merges them into the app
assets=$target/assets
rm -rf "$assets" && mkdir -p "$assets"
for dir in "$target"/aar/*/assets; do
    [ -d "$dir" ] && cp -r "$dir"/. "$assets"/
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$framework" "${variant[@]}" -S src/main/res "${res[@]}" -A "$assets" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mediakey
PROPS
