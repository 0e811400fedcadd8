#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path, compiles the AIDL interfaces and runs Debian's aapt
# over the app's res and the AARs' res together: R for protect.eye, the extra packages and every library
# package, and the resource package that Robolectric loads.
set -euo pipefail
JAR="$JAVA_HOME/bin/jar"

unpack() { # $1 aar files, $2 unpack dir, $3 classes dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$2/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$aar")
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$3" && "$JAR" xf "$j")
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}

unpack "$AAR_FILES" "$AAR_DIR" "$CLASSES_DIR"
unpack "$AAR_TEST_FILES" "$AAR_TEST_DIR" "$TEST_CLASSES_DIR"

mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
if [ -d "${AIDL_DIR:-}" ]; then
  find "$AIDL_DIR" -name '*.aidl' | while read -r f; do aidl -I"$AIDL_DIR" -o"$R_DIR" "$f"; done
fi

res_args=(-S "$RES_DIR")
packages="$APP_EXTRA_PACKAGES"
for dir in "$AAR_DIR"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$ASSETS_DIR" ] && assets=(-A "$ASSETS_DIR")

aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" \
  --extra-packages "$packages" "${assets[@]}" -J "$R_DIR" -F "$RES_APK"
