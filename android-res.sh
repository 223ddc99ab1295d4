#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies
# has copied the AARs to target/aar-files (app) and target/aar-test-files (test).
#  1. explodes each AAR into target/aar/<groupId>.<artifactId>/ (maven-dependency-plugin has no 'aar' unarchiver)
#  2. extracts each AAR's classes.jar (+ libs/*.jar): app AARs into target/classes
#     (so they are on the compile and test class paths), test AARs into target/aar-test-classes
#     (added to surefire's class path)
#  3. runs Debian's aapt (v1) over src/main/res plus every AAR's res/: R.java for the app package
#     and for every AAR package (--extra-packages), and target/app.ap_ for Robolectric.
#  (the fonts in src/main/assets go into target/app.ap_ too, uncompressed: Robolectric reads
#  a compressed asset far too slowly)
# usage: android-res.sh <project basedir>
set -euo pipefail
BASE=${1:?basedir}
T="$BASE/target"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN="$T/generated-sources/aapt"

explode() {  # $1 = dir of .aar files, $2 = exploded root, $3 = classes destination
  local src=$1 root=$2 classes=$3 f name d j
  mkdir -p "$root" "$classes"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d="$root/$name"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
  done
  rm -rf "$classes/META-INF"
}

explode "$T/aar-files"      "$T/aar"      "$T/classes"
explode "$T/aar-test-files" "$T/aar-test" "$T/aar-test-classes"

mkdir -p "$GEN"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$T"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -A "$BASE/src/main/assets" -0 ttf -0 otf \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$T/app.ap_"
