#!/usr/bin/env bash
# build/aapt.sh BASEDIR [TARGETDIR] -- run by exec-maven-plugin in generate-sources, after maven-dependency-plugin's
# build-classpath wrote the resolved AAR files (transitive ones too) to target/aars.txt (compile/runtime
# scope) and target/test-aars.txt (test-only, e.g. androidx.test:monitor that Robolectric brings).
#  (a) each AAR's classes.jar (+ libs/*.jar) is unzipped into target/classes (test-only AARs: target/test-classes)
#  (b) Debian's aapt links src/main/res + every AAR's res/ against Debian's API 29 framework-res.apk:
#      R.java for the app, for the app's own packages that say R without an import, and for each
#      library package -> target/generated-sources/r (a source root); shop.tornado.base.chat.R2
#      (ButterKnife's library R) from the same ids; compiled resources + manifest -> target/resources.ap_
#  (c) target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are
# Needs: apt-get install -y aapt android-framework-res   (unzip, perl, sed, grep: standard)
set -euo pipefail
base=$(cd "${1:-.}" && pwd); t=${2:-$base/target}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
manifest=$base/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ] || { echo "unzip failed: $*" >&2; return 1; }; }  # 11: a named member is absent
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# the app's own packages whose code says R without importing the app's R
own=(ru.zenrivia.base shop.tornado.base.chat shop.tornado.base.notifications)
# the manifest's package is the application id (shop.tornado.store); the app's R lives in its code namespace
rpkg=ru.zenrivia.store
# R classes the first commit holds already: generate no second copy
held=(me.dm7.barcodescanner.zxing)

rm -rf "$t/aar-x"; mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(); pkgs=("${own[@]}")
for list in aars.txt test-aars.txt; do
  out=$t/classes; [ $list = test-aars.txt ] && out=$t/test-classes
  IFS=: read -r -a aars < <(cat "$t/$list" 2>/dev/null; echo)
  for aar in "${aars[@]}"; do
    [ -f "$aar" ] || continue
    d=$t/aar-x/$(basename "$aar" .aar)
    unz "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" -x '*module-info.class' 'META-INF/versions/*' -d "$out"
    done
    [ $list = aars.txt ] || continue
    # the old support library (under facebook-core) redefines AndroidX core's attrs: its classes only
    case $(basename "$d") in support-*) continue;; esac
    if [ -d "$d/res" ]; then
      # aapt (v1) can't read two aapt2-isms found in library values:
      #  - a format on a framework attr inside <declare-styleable> (constraintlayout 2.x)
      #  - <id name="x"/> (lifecycle 2.3+, savedstate 1.1+)
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's{<attr\b([^>]*)>}{my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; "<attr$a>"}ge;
         s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g' {} +
      res+=(-S "$d/res")
    fi
    # a library whose R.txt lists symbols gets its own R class: its code refers to <its package>.R
    if [ -s "$d/R.txt" ]; then
      p=$(pkg_of "$d/AndroidManifest.xml")
      [[ " ${held[*]} " == *" $p "* ]] || pkgs+=("$p")
    fi
  done
done

# aapt (v1) resolves @id/x only if x was declared before; libraries built with aapt2 refer forward
# to ids declared further down a layout: declare every @+id up front in one extra values file
ids=$t/aar-x/_ids/res/values; mkdir -p "$ids"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$base/src/main/res" "$t"/aar-x/*/res --include='*.xml' 2>/dev/null \
    | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$ids/ids.xml"
res+=(-S "$t/aar-x/_ids/res")

# the first -S wins: the app's res, then the libraries (Maven's order), --auto-add-overlay adds what only they have
rnew=$t/aar-x/_r; mkdir -p "$rnew"
cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$manifest" -I "$fw" --custom-package "$rpkg"
  -S "$base/src/main/res" "${res[@]}"
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  -J "$rnew" -F "$t/resources.ap_")
"${cmd[@]}" || { echo "aapt failed: ${cmd[*]}" >&2; exit 1; }
# ButterKnife's R2 for the chat library: the same ids under the name R2
sed 's/public final class R /public final class R2 /' "$rnew/shop/tornado/base/chat/R.java" > "$rnew/shop/tornado/base/chat/R2.java"
# copy R.java files only where they changed, so an unchanged build needn't recompile
(cd "$rnew" && find . -name 'R*.java') | while read -r f; do
  cmp -s "$rnew/$f" "$t/generated-sources/r/$f" || { mkdir -p "$(dirname "$t/generated-sources/r/$f")"; cp "$rnew/$f" "$t/generated-sources/r/$f"; }
done

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$rpkg
PROPS
