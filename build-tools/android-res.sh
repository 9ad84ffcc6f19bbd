#!/usr/bin/env bash
# Called by pom.xml (exec-maven-plugin, phase generate-sources). Does what the Android Gradle plugin would:
#  1. unpacks every AAR of the build (lists written by dependency:build-classpath, in Maven's order)
#     and copies its classes.jar (+ libs/*.jar) classes into target/classes (test-only AARs: target/test-classes)
#  2. rewrites the AARs' res for the old aapt (AarRes.java fix), runs Debian's aapt over app res + every AAR's res
#     -> R.java of the app package, R.txt and the resource APK target/android/resources.ap_; then writes an R.java
#     for every library package from its R.txt with the app's ids (AarRes.java rclasses)
#  3. writes com/android/tools/test_config.properties so Robolectric finds manifest + resource APK.
# usage: android-res.sh <basedir> <builddir> <app-package> <main-aar-list> <test-aar-list> [<extra-R-packages>]
#  (extra R packages, colon-separated, get every symbol of the app, as the app package does)
set -euo pipefail
TOOLS=$(cd "$(dirname "$0")" && pwd)
BASE=$1 BUILD=$2 PKG=$3 MAIN_LIST=$4 TEST_LIST=$5 EXTRA_PKG=${6:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "aapt or $FRAMEWORK_RES missing: run build-tools/setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }

AARS=$BUILD/aars ANDROID=$BUILD/android GEN=$BUILD/generated-sources/aapt
rm -rf "$AARS" "$ANDROID" "$GEN"
mkdir -p "$AARS" "$ANDROID/assets" "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

unpack() { # <aar> <classes-dir>; prints the unpack dir
  local aar=$1 dest=$2 dir
  dir=$AARS/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  echo "$dir"
}

lib_res=() packages=()
IFS=: read -r -a main_aars < "$MAIN_LIST" || true
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$BUILD/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then lib_res+=("$dir/res"); fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$ANDROID/assets/"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$PKG" ] && [ -f "$dir/R.txt" ]; then packages+=("$pkg=$dir/R.txt"); fi
done

main_joined=":$(IFS=:; echo "${main_aars[*]}"):"
IFS=: read -r -a test_aars < "$TEST_LIST" || true
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case "$main_joined" in *":$aar:"*) continue ;; esac   # already in target/classes
  unpack "$aar" "$BUILD/test-classes" >/dev/null
done

# the AARs' res is written for aapt2: make it acceptable to aapt (v1)
[ ${#lib_res[@]} -gt 0 ] && java "$TOOLS/AarRes.java" fix "${lib_res[@]}"
res_args=()
for r in "${lib_res[@]}"; do res_args+=(-S "$r"); done

[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ANDROID/assets/"
app_res=()
[ -d "$BASE/src/main/res" ] && app_res=(-S "$BASE/src/main/res")

# first -S wins on duplicates: app res, then AARs in Maven's order (dependents before their dependencies)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --max-res-version "${MAX_RES_VERSION:-29}" \
  -M "$BASE/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" \
  -A "$ANDROID/assets" -I "$FRAMEWORK_RES" ${EXTRA_PKG:+--extra-packages "$EXTRA_PKG"} \
  -J "$GEN" --output-text-symbols "$ANDROID" \
  -F "$ANDROID/resources.ap_" 2>&1 | { grep -v '^max res .*, skipping' || true; }
# R classes of the library packages, with the ids just given
java "$TOOLS/AarRes.java" rclasses "$ANDROID/R.txt" "$GEN" "${packages[@]}"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ANDROID/assets
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$PKG
EOF
echo "android-res: ${#main_aars[@]} AARs, ${#packages[@]} library R classes, APK $ANDROID/resources.ap_"
