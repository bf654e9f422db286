#!/usr/bin/env bash
# Links the app's resources with every AAR's resources (Debian's aapt v1, against the API 29
# framework-res.apk), writes the R classes the code imports (and ButterKnife's R2 copies), and
# puts each AAR's classes on the class path by unpacking them into target/classes.
# Called by Maven (exec-maven-plugin, generate-sources) from the project root.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/classes"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res_args=()
packages=(com.zalviren.carbon com.drarerex.frame)
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$dir/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  # aapt v1 knows the platform up to API 29: qualifiers of later APIs go.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  [ -n "$(ls -A "$dir/res")" ] || continue
  find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<font name="([^"]*)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g' \
    -e '/<attr name="android:lStar"\s*\/>/d'
  find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  res_args+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'events.socio.app667' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "${APP_RES:-src/main/res}" "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
for r in $(find "$T/generated-sources/r" -name R.java); do
  grep -q 'ColorStateListItem_lStar' "$r" &&
    sed -i 's#public static final int ColorStateListItem_lStar = \([0-9]*\);#&\n        public static final int ColorStateListItem_android_lStar = \1;#' "$r"
done
for p in com/zalviren/carbon com/drarerex/frame; do
  sed 's/public final class R {/public final class R2 {/' "$T/generated-sources/r/$p/R.java" > "$T/generated-sources/r/$p/R2.java"
done
