#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes)
# and has Debian's aapt make R for the app and each AAR, and the resource package Robolectric loads.
set -e
out=$1
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=
for a in "$out"/aars/*.aar; do
    d="$out/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        unzip -qo "$a" -d "$d"
        [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]; }
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        pkgs="$pkgs${pkgs:+:}$p"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
# The tree holds its own com.obretix.app.Manifest.
rm -f "$out/generated-sources/r/com/obretix/app/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.obretix.app
END
