#!/usr/bin/env bash
# Android libraries and resources for the plain-Maven build (exec-maven-plugin, generate-sources).
#
#   android-res.sh BASEDIR BUILDDIR [FRAMEWORK_RES_APK]
#
# In:  BUILDDIR/aar-files/main/*.aar, BUILDDIR/aar-files/test/*.aar (maven-dependency-plugin)
# Out: BUILDDIR/classes (classes of the main AARs), BUILDDIR/test-classes (test-only AARs),
#      BUILDDIR/generated-sources/aapt (R of the app and of each AAR package),
#      BUILDDIR/resources.ap_ (manifest, resources.arsc, res/, assets/: what Robolectric loads)
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build directory}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
# R classes kept as source in the tree: aapt must not write them again.
KEPT_R=androidx.lifecycle.viewmodel.savedstate

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

X="$OUT/aar"
GEN="$OUT/generated-sources/aapt"
mkdir -p "$X" "$OUT/classes" "$OUT/test-classes"

explode() {   # AAR -> $X/<group.artifact-version>, once
  local aar=$1 dir="$X/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know the <id name="x"/> shorthand of newer AARs.
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 \
        | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.done"
  fi
  EXPLODED=$dir
}

unpack_classes() {   # classes.jar and libs/*.jar into a class folder
  local dir=$1 dest=$2 j
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

# The data binding stand-in (stubs/) has resources of its own, as the real runtime's AAR has.
RES_ARGS=(-S "$BASE/stubs/res")
PKGS=(androidx.databinding)
shopt -s nullglob
for aar in "$OUT"/aar-files/main/*.aar; do
  explode "$aar"
  unpack_classes "$EXPLODED" "$OUT/classes"
  [ -d "$EXPLODED/res" ] && RES_ARGS+=(-S "$EXPLODED/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$EXPLODED/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$KEPT_R" ] && PKGS+=("$pkg")
done
for aar in "$OUT"/aar-files/test/*.aar; do
  [ -f "$OUT/aar-files/main/$(basename "$aar")" ] && continue
  explode "$aar"
  unpack_classes "$EXPLODED" "$OUT/test-classes"
done

# Framework attributes newer than API 29: FIRST among the -I options, so its definitions win.
"$AAPT" package -f -x -M "$BASE/src/build/framework-extra/AndroidManifest.xml" \
  -S "$BASE/src/build/framework-extra/res" -F "$OUT/framework-extra.apk"

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")

rm -rf "$GEN" && mkdir -p "$GEN"
set +e
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$OUT/framework-extra.apk" -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1
rc=$?
set -e
# Two "android" packages make libandroidfw warn about the attr table sizes; the rest is shown.
grep -vE 'entry count inconsistent|is beyond type entryCount' "$OUT/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "android-res.sh: aapt failed ($rc)" >&2; exit $rc; }
echo "android-res.sh: ${#PKGS[@]} AAR packages, R classes in $GEN, resources in $OUT/resources.ap_"
