#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs through Debian's aapt (aapt1), writes the
# library R classes into BUILD/generated-sources/r and puts each AAR's classes.jar into BUILD/classes.
# BUILD is the build directory given as the first argument (target by default).
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf "$t/aar" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/classes"
for f in "$t"/aar-files/*.aar; do unzip -qo "$f" -d "$t/aar/$(basename "$f" .aar)"; done
res=() pkgs=(com.belleria.ebikeutility)
for d in "$t"/aar/*/; do
  n=$(basename "$d")
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$t/classes"
  done
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$t/aar-res/$n"
    # aapt1 refuses these three forms; rewrite them in the copy.
    find "$t/aar-res/$n" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$t/aar-res/$n" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$t/aar-res/$n")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # A package whose R the sources already hold keeps that copy.
  if [ -s "$d/R.txt" ] && [ ! -f "src/main/java/${pkg//.//}/R.java" ]; then pkgs+=("$pkg"); fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's R is the given src/main/java/com/galdador/ebiidiag/R.java, its numbers pinned by public.xml.
rm -f "$t/generated-sources/r/com/galdador/ebiidiag/R.java"
