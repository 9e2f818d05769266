#!/usr/bin/env bash
# The Android part of the build (run by Maven in generate-sources): unpacks every resolved AAR's classes onto the
# class path, links the app's res with the AARs' res through Debian's aapt into R.java and target/resources.ap_,
# and tells Robolectric where that resource apk is.  Usage: android-prep.sh <basedir> <target dir> <app package>
set -euo pipefail
base=$1; target=$2; app_pkg=$3
fwres=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fwres" ] || { echo "$fwres missing: apt-get install -y android-framework-res" >&2; exit 1; }
aardir=$target/aar
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" || true; }
mapfile -t all_aars < <(read_list "$aardir/all.txt")
mapfile -t main_aars < <(read_list "$aardir/main.txt")
is_main() { local a; for a in "${main_aars[@]}"; do [ "$a" = "$1" ] && return 0; done; return 1; }
name_of() { local v a g; v=$(dirname "$1"); a=$(dirname "$v"); g=$(dirname "$a"); echo "$(basename "$g").$(basename "$1" .aar)"; }
mkdir -p "$target/classes" "$target/test-classes"
res_args=(); [ -d "$base/src/main/res" ] && res_args=(-S "$base/src/main/res"); pkgs=()
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$aardir/$(name_of "$aar")
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 knows no aapt2 <id name=".."/> nor android:lStar
      { grep -rlZ --include='*.xml' '<id ' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id( [^>]*)/>#<item type="id"\1/>#g'
      { grep -rlZ --include='*.xml' 'android:lStar' "$d/res" || true; } | xargs -0 -r sed -i -E '/<attr name="android:lStar"\/>/d'
    fi
    touch "$d/.unpacked"
  fi
  if is_main "$aar"; then out=$target/classes; else out=$target/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi   # 11 = nothing matched
  done
  is_main "$aar" || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fwres" \
  "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$target/resources.ap_" "${extra[@]}"
# the project keeps its own Manifest.java (the C2D_MESSAGE permission): drop aapt's duplicate of it
if [ -f "$base/src/main/java/${app_pkg//.//}/Manifest.java" ]; then rm -f "$gen/${app_pkg//.//}/Manifest.java"; fi
cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" "$app_pkg" > "$cfg/test_config.properties"
