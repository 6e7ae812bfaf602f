#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes into target/classes, merges their assets, and has Debian's aapt
# make R for the app and every library package, plus target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar $t/merged-assets $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/merged-assets $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." $t/merged-assets/; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ -A $t/merged-assets \
    --custom-package com.lanvolia.hide.lock.aprivate.photovideovault \
    --extra-packages "$extra" "${res[@]}"
