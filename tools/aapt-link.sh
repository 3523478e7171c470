#!/usr/bin/env bash
# Links the app's resources with every unpacked AAR's res/ using Debian's aapt (v1)
# against the API-29 framework-res.apk, writes R.java for the app and each library package,
# and the resource APK Robolectric loads (binary resources mode).
#   usage: aapt-link.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
MIN_SDK=${MIN_SDK:-24}
TARGET_SDK=${TARGET_SDK:-34}
MAX_RES=29            # what the framework-res.apk we link against knows

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# The AARs as the libs module unpacked them
AARS=$BASE/libs/target/aar

WORK=$OUT/aapt
GEN=$OUT/generated-sources/aapt
rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/libres" "$GEN"

# Everything the API-29 framework defines, as TYPE/NAME (attr/lStar, color/system_accent1_10, ...)
"$AAPT" dump resources "$FRAMEWORK" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\):.*/\1/p' | sort -u > "$WORK/framework.txt"

# Copy each library's res/ (only the ones that have resources)
resdirs=()
# precedence among libraries: the first -S wins, so put material (which restyles appcompat) first
for aar in $(ls -d "$AARS"/material-*/ 2>/dev/null) $(ls -d "$AARS"/*/ | grep -v '/material-'); do
  name=$(basename "$aar")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res" 2>/dev/null)" ] || continue
  cp -r "$aar/res" "$WORK/libres/$name"
  resdirs+=("$WORK/libres/$name")
done

# --- API-29 compatibility patch for library resources -------------------------------------------
# Framework attributes newer than API 29 (android:lStar, ...) cannot be linked:
#  * attribute usages android:X="..." and style items <item name="android:X"> are dropped
#  * styleable entries <attr name="android:X"/> become a local attr "android_X", so that the R field
#    Styleable_android_X that the library's classes read still exists (it just never gets a value)
# Resource dirs with a version qualifier above 29 (values-v31, ...) are skipped by --max-res-version.
if [ ${#resdirs[@]} -gt 0 ]; then
  grep -rhoE '(android:[A-Za-z_][A-Za-z0-9_]*=|name="android:[A-Za-z_][A-Za-z0-9_]*")' "${resdirs[@]}" --include='*.xml' \
    | sed -E 's/^name="android:([^"]*)"$/\1/; s/^android:([^=]*)=$/\1/' | sort -u > "$WORK/used-android-attrs.txt"
  sed -n 's#^attr/##p' "$WORK/framework.txt" | sort -u > "$WORK/framework-attrs.txt"
  comm -23 "$WORK/used-android-attrs.txt" "$WORK/framework-attrs.txt" > "$WORK/unknown-attrs.txt"
  if [ -s "$WORK/unknown-attrs.txt" ]; then
    echo "aapt-link: framework attrs newer than API $MAX_RES, patched out: $(tr '\n' ' ' < "$WORK/unknown-attrs.txt")"
    sedscript=$WORK/patch.sed
    : > "$sedscript"
    mkdir -p "$WORK/compat/values"
    {
      echo '<?xml version="1.0" encoding="utf-8"?>'
      echo '<resources>'
      while read -r a; do
        echo "s#[[:space:]]android:$a=\"[^\"]*\"##g" >> "$sedscript"
        echo "s#<item name=\"android:$a\"[^>]*>[^<]*</item>##g" >> "$sedscript"
        echo "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\"/>#g" >> "$sedscript"
        echo "  <attr name=\"android_$a\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
      done < "$WORK/unknown-attrs.txt"
      echo '</resources>'
    } > "$WORK/compat/values/android_compat_attrs.xml"
    grep -rlE "android:($(paste -sd'|' "$WORK/unknown-attrs.txt"))\b" "${resdirs[@]}" --include='*.xml' \
      | xargs -r sed -i -f "$sedscript"
    resdirs+=("$WORK/compat")
  fi
fi

# --- aapt2-only syntax that aapt v1 rejects -----------------------------------------------------
#  * <id name="x"/>                         -> <item type="id" name="x"/>
#  * <attr format="..." name="android:x"/>  -> <attr name="android:x"/>  (a framework attr cannot be re-declared)
#  * <dimen name="x">30%</dimen>            -> <item name="x" type="dimen" format="fraction">30%</item>
#  * "@id/x" in layouts/xml/menus           -> "@+id/x" (aapt v1: no forward references)
#  * <macro name="m">V</macro> (material)   -> every @macro/m reference replaced by V, definitions removed
if [ ${#resdirs[@]} -gt 0 ]; then
  grep -rlE '<id |<dimen [^>]*>[-0-9.]+%|<attr [^>]*format="[^"]*"[^>]*name="android:|<attr [^>]*name="android:[^"]*"[^>]*format=' "${resdirs[@]}" --include='*.xml' \
    | xargs -r sed -i -E \
        -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
        -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<id ([^>]*)>[^<]*</id>#<item type="id" \1/>#g' \
        -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:)#\1\2#g' \
        -e 's#(<attr [^>]*name="android:[^"]*"[^>]*)format="[^"]*"#\1#g'
  # aapt v1 rejects forward references to ids defined later in the same file: make them @+id/
  grep -rl '"@id/' "${resdirs[@]}" --include='*.xml' | grep -v '/values' | xargs -r sed -i 's#"@id/#"@+id/#g'
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "${resdirs[@]}" --include='*.xml' \
    | sed -E 's/[&|\\]/\\&/g' \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1"|\2"|g\ns|>@macro/\1<|>\2<|g#' > "$WORK/macros.sed"
  if [ -s "$WORK/macros.sed" ]; then
    echo "aapt-link: inlining $(grep -c '"|' "$WORK/macros.sed") <macro> resources"
    echo 's#<macro name="[^"]*">[^<]*</macro>##g' >> "$WORK/macros.sed"
    grep -rlE '@macro/|<macro ' "${resdirs[@]}" --include='*.xml' | xargs -r sed -i -f "$WORK/macros.sed"
  fi
fi

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$MANIFEST" -I "$FRAMEWORK"
      --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" --max-res-version "$MAX_RES"
      -J "$GEN" -F "$OUT/app.ap_" --output-text-symbols "$WORK")
# the R package may differ from the manifest's package (the application id)
[ -n "${R_PACKAGE:-}" ] && args+=(--custom-package "$R_PACKAGE")
[ -d "$BASE/src/main/res" ] && args+=(-S "$BASE/src/main/res")
for d in "${resdirs[@]}"; do args+=(-S "$d"); done
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
echo "aapt-link: ${#resdirs[@]} library res dirs"
"$AAPT" "${args[@]}"

# --- R classes for the library packages ------------------------------------------------------------
# Library classes read their own <pkg>.R fields at run time. aapt --extra-packages would write a full
# copy of the app's R into every package (~3 MB each); instead each library gets only the symbols its
# own R.txt lists, with the final values from the app's R.txt.
gen_lib_r() {  # $1 = library R.txt, $2 = package
  local dir=$GEN/${2//.//}
  [ -f "$dir/R.java" ] && return 0          # several AARs can share a package
  mkdir -p "$dir"
  awk -v pkg="$2" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $2 " " $3
      if (k in seen) next
      seen[k] = 1
      if (!($2 in tn)) { tn[$2] = 1; order[++nt] = $2 }
      if (k in val) v = val[k]; else v = ($1 == "int[]") ? "{ }" : "0"
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      printf "/* generated by tools/aapt-link.sh */\npackage %s;\n\npublic final class R {\n  private R() {}\n", pkg
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
      printf "}\n"
    }' "$WORK/R.txt" "$1" > "$dir/R.java"
}
for aar in "$AARS"/*/; do
  [ -s "$aar/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  gen_lib_r "$aar/R.txt" "$pkg"
done
