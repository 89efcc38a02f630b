#!/usr/bin/env bash
# Resource step of the Maven build: unpacks the AARs, runs Debian's aapt over the app's and the
# libraries' resources (making R and the resource table), generates the billing AIDL interface,
# and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/generated-sources/aidl $T/aar-x

unpack() { # $1 aar, $2 where its classes go; prints the folder it was unpacked in
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  fi
  echo "$d"
}

res_args=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$(unpack "$aar" $T/classes)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$pkg" in androidx.*) continue ;; esac
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  pkgs+=("$pkg")
done
for aar in $T/test-aar/*.aar; do
  [ -e "$aar" ] && unpack "$aar" $T/test-classes > /dev/null
done

extra=$(IFS=:; echo "${pkgs[*]}:net.melsafen.jhub")
assets=() # Robolectric reads the app's assets from the package that aapt makes
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_

if [ -d src/main/aidl ]; then
  find src/main/aidl -name 'I*.aidl' -exec aidl -Isrc/main/aidl -o$T/generated-sources/aidl {} \;
fi

here=$(pwd)
{
  echo "android_resource_apk=$here/$T/resources.ap_"
  echo "android_merged_manifest=$here/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.ixdetro.shamimsalamat"
  [ -d src/main/assets ] && echo "android_merged_assets=$here/src/main/assets"
  true
} > $T/test-classes/com/android/tools/test_config.properties
