#!/bin/bash
# Called by Maven (antrun exec, phase generate-sources). $1 = ${project.basedir}, $2 = ${project.build.directory}
# Unpacks the AARs (classes onto the class path, res for aapt), copies the sources less build/excluded-sources.txt
# (plus the stand-ins of stubs/*/java) and runs aapt for R and the resource apk that Robolectric reads.
set -euo pipefail
BASE="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
AARS="$T/aars"; GEN="$T/generated-sources/app"; CLS="$T/classes"
mkdir -p "$CLS" "$GEN" "$T/test-classes/com/android/tools"
# classes of an earlier build would hide files that no longer compile: start from none
rm -rf "$AARS" "$CLS"; mkdir -p "$AARS" "$CLS"
# AARs built before AndroidX (their classes name android/support/…): their references turned to AndroidX (build/Jetify.java);
# AndroidX's own AARs keep the android.support names they carry on purpose (media compat, INotificationSideChannel)
JET=(); for a in "$T"/aar-files/*.aar; do
  unzip -p "$a" classes.jar > "$T/aar-classes.jar" 2>/dev/null || true
  if ! { unzip -l "$T/aar-classes.jar" 2>/dev/null || true; } | grep -q ' androidx/' \
     && { unzip -p "$T/aar-classes.jar" 2>/dev/null || true; } | grep -qa 'Landroid/support/'; then JET+=("$a" "$a.jetified"); fi; done; rm -f "$T/aar-classes.jar"
if [ ${#JET[@]} -gt 0 ]; then java -cp "$T/jetifier/*" "$BASE/build/Jetify.java" "${JET[@]}" >/dev/null
  for ((i = 0; i < ${#JET[@]}; i += 2)); do mv "${JET[i+1]}" "${JET[i]}"; done; fi
for a in "$T"/aar-files/*.aar; do n=$(basename "$a" .aar); mkdir -p "$AARS/$n"; (cd "$AARS/$n" && unzip -qo "$a"); done
# classes.jar (and libs/*.jar) of every AAR -> target/classes (on javac, kotlinc and surefire class paths)
for d in "$AARS"/*/; do
  [ -f "$d/classes.jar" ] && (cd "$CLS" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  # its Kotlin module file too: without it kotlinc doesn't see the AAR's top-level functions (liveData, viewModelScope)
  [ -f "$d/classes.jar" ] && (cd "$CLS" && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$CLS" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null || true); done
done
# aapt2-only shorthand in newer AARs: <id name="x"/> -> <item type="id" name="x"/> (aapt 10 rejects the former)
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
# aapt 10 rejects a format on a framework attr inside declare-styleable (constraintlayout 2.x): drop the format
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
# aapt 10 rejects a forward @id/ reference in a layout (stripe-android 8.7.0): declare it there with @+id/
find "$AARS" -path '*/res/layout*/*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
# androidx.core >= 1.7 styles android:lStar (API 31), which Debian's framework-res lacks: an app attr of the same R
# entry name (ColorStateListItem_android_lStar) stands in, never set, so the code falls back to its own lStar attr
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
# AARs only on the test class path (androidx.test:monitor from Robolectric) -> target/test-classes
TC="$T/test-classes"; mkdir -p "$TC"
for a in "$T"/aar-files-all/*.aar; do [ -f "$T/aar-files/$(basename "$a")" ] && continue
  tmp=$(mktemp -d); (cd "$tmp" && unzip -qo "$a" 'classes.jar' 'libs/*' 2>/dev/null || true)
  [ -f "$tmp/classes.jar" ] && (cd "$TC" && unzip -qo "$tmp/classes.jar" -x 'META-INF/*' 2>/dev/null || true); rm -rf "$tmp"; done
# source copy minus the exclusion list (paths relative to src/main/java, one a line, # comments), plus stubs/*/java
rm -rf "$GEN"; mkdir -p "$GEN"
cp -r "$BASE/src/main/java/." "$GEN/"
for s in "$BASE"/stubs/*/java; do [ -d "$s" ] && cp -r "$s/." "$GEN/"; done
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/build/excluded-sources.txt" | { grep -v '^$' || true; } | while read -r f; do rm -f "$GEN/$f"; done
# R.java for the app and every AAR package with res/, and the resource apk (with src/main/assets) for Robolectric
SARGS=(-S "$BASE/src/main/res"); PKGS=()
for r in "$BASE"/stubs/*/res; do [ -d "$r" ] && SARGS+=(-S "$r"); done
for d in "$AARS"/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # lifecycle-runtime's R is a first-commit source file (androidx/lifecycle/runtime/R.java)
  [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.runtime ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && SARGS+=(-S "$d/res")
done
for m in "$BASE"/stubs/*/AndroidManifest.xml; do [ -f "$m" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${SARGS[@]}" -A "$BASE/src/main/assets" -I "$FW" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$T/aapt/resources.ap_"
cp "$BASE/src/main/AndroidManifest.xml" "$T/aapt/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$T/aapt/AndroidManifest.xml
android_custom_package=ca.com.belvonor.android
P
echo "prepare.sh: ${#PKGS[@]} AAR packages, $(( ${#SARGS[@]} / 2 )) res dirs"
