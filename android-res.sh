#!/usr/bin/env bash
# Run by Maven (generate-sources): unpack the AARs and compile the Android resources with aapt.
#   android-res.sh TARGET_DIR MANIFEST RES_DIR ASSETS_DIR
# - every AAR in TARGET/aar/main is unzipped; its classes.jar (and libs/*.jar) go into TARGET/classes,
#   the ones in TARGET/aar/test into TARGET/test-classes;
# - aapt writes R.java for the app and every AAR package to TARGET/generated-sources/r and the
#   compiled resources (with the assets) to TARGET/android/resources.ap_, which Robolectric loads.
set -euo pipefail
target=$1 manifest=$2 res=$3 assets=$4
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool is missing; run ./setup.sh" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-res.sh: $framework is missing; run ./setup.sh" >&2; exit 1; }

unpack() { # AAR_DIR CLASSES_DIR
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  done
  return 0
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

# the app's res first (with aapt the first match wins), then each AAR's res in name order
sdirs=() pkgs=()
for d in "$target"/aar/main/*/; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && sdirs+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
extra=()
[ -d "$assets" ] && extra+=(-A "$assets")
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/android"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${sdirs[@]}" "${extra[@]}" -I "$framework" \
  -J "$gen" -F "$target/android/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep . | sort -u | paste -sd: -)"
