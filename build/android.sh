#!/bin/bash
# Unpacks the AARs onto the classpath (target/classes), renames the androidx 2.0.0 arch classes
# to the android.arch names the support library calls (and easypermissions' androidx names to the
# support 28 classes), and runs aapt for R and the .ap_ that Robolectric reads.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/android
res=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar/$name
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -a -c "${pkg//.//}/R\\$")" != 0 ]; then
        pkgs+=("$pkg")
    fi
done
java build/Remap.java $T/arch $T/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/android/resources.ap_
