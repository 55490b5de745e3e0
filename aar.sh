#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/aars (main) and target/aars-test (test only).
# 1. unzips each AAR to target/aar/NAME, puts its classes.jar (+ libs/*.jar) into
#    target/classes (main) or target/test-classes (test-only AARs),
# 2. runs aapt over src/main/res + the res of every support AAR: R.java for the app and every
#    AAR package, and target/resources.ap_ (the binary resources apk Robolectric loads). The
#    AndroidX AARs that firebase brings keep their classes and R package but give aapt no res,
#    since theirs clash with the support library's,
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -eu
T=${1:-target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then   # Debian: install them (needs root)
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "aar.sh: apt-get install aapt android-framework-res" >&2
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  fi
  command -v aapt >/dev/null && [ -f "$FW" ] || {
    echo "aar.sh: need aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
fi

explode() { # $1 = dir of .aar files, $2 = where they unzip, $3 = class output dir
  mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$2/$(basename "$a" .aar)"
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      rc=0; unzip -qqo "$j" -d "$3" || rc=$?
      [ $rc -le 1 ] || exit $rc    # 1 = warning only (e.g. an empty jar)
    done
  done
  rm -rf "$3/META-INF"             # only *.version files and MANIFEST.MF in these jars
}
explode "$T/aars" "$T/aar" "$T/classes"
explode "$T/aars-test" "$T/aar-test" "$T/test-classes"

S="-S src/main/res"; PKGS=""
for m in "$T"/aar/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  case "$(basename "$d")" in
    androidx.*) ;;
    *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S="$S -S $d/res" ;;
  esac
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p" ;; esac
  fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 arsc \
  -M src/main/AndroidManifest.xml -I "$FW" $S \
  ${PKGS:+--extra-packages $PKGS} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

A=$(cd "$T" && pwd)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$A/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.quadetec.books.madaniphool
P
