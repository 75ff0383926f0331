#!/bin/bash
# 1. unzip every AAR copied by maven-dependency-plugin (target/aar-files/*.aar) to target/aars/<artifactId>/
# 2. compile app res + the res/ of every AAR with Debian's aapt (v1): R.java for the app and for each
#    library package (--extra-packages), and a binary resource apk (-F) for Robolectric.
# usage: tools/prepare-aars.sh <basedir> <build dir> <jar tool>
set -euo pipefail
BASE=$1; OUT=$2; JAR=${3:-jar}; AARS=$OUT/aars
rm -rf "$AARS"; mkdir -p "$AARS"
for f in "$OUT"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$f")
done
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "prepare-aars.sh: installing aapt + android-framework-res"
  apt-get update -q >/dev/null && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res >/dev/null
fi
# app res first (highest priority), then design, appcompat, then the other AARs
res=(-S "$BASE/src/main/res"); pkgs=()
for d in design appcompat-v7 $(ls "$AARS" | grep -vx -e design -e appcompat-v7); do
  [ -d "$AARS/$d/res" ] && [ -n "$(ls -A "$AARS/$d/res")" ] && res+=(-S "$AARS/$d/res")
  [ -s "$AARS/$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$AARS/$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r" "$OUT/aapt"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$OUT/generated-sources/r" -F "$OUT/aapt/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
