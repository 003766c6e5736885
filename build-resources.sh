#!/usr/bin/env bash
# Puts the classes of the AAR libraries on the class paths and makes R and the
# resource package with Debian's aapt (run by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
T=target
X=$T/aar-x
rm -rf "$X" && mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r
res_args=()
packages="com.paytm.pgsdk:com.razorpay"
for aar in $T/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for aar in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  d=$X/test-$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_
