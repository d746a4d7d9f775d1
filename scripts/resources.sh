#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: the classes of target/aar go to target/classes and those of
# target/aar-test (test scope) to target/test-classes, so that both stand on the class path; the
# res/ of target/aar goes into one aapt run that writes R.java for the app and for each library
# and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res_args=() packages=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  dir="$T/aar-res/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in */aar-test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ "$out" = "$T/classes" ]; then
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
