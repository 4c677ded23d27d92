#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin has listed every resolved AAR in target/aars.txt.
#  0. unzips each AAR to target/aars/<name>/;
#  1. merges each AAR's classes.jar (and libs/*.jar) into target/classes, which javac and surefire
#     always have on their class path;
#  2. compiles src/main/res plus every AAR's res/ with Debian's aapt into target/resources.ap_ and
#     writes R.java for the app package, lnw.lnwaccount and every library package that has an R.txt.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=lnw.shopmanager
T=target
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/generated-sources/aapt"
rm -rf "$T/aars"
tr ':' '\n' < "$T/aars.txt" | while read -r a; do
  [ -n "$a" ] || continue
  d="$T/aars/$(echo "${a#*/repository/}" | tr '/' '_')"
  mkdir -p "$d"
  unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || [ $? -eq 11 ]
done
res_args=()
pkgs=(lnw.lnwaccount)
for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "${d}res" ] && res_args+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"
