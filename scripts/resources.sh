#!/bin/sh
# Resource step of the Maven build: unpacks the AARs that Maven copied to target/aars, puts each
# one's classes on the compile (or test) class path, and runs aapt once to write R for the app and
# for every library package, and the resource package that Robolectric reads.
set -e
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes
res=""
pkgs=""
for a in $t/aars/*/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case "$a" in
        # test AARs (pulled in by Robolectric) bring classes only
        $t/aars/test/*) unzip -qo "$d/classes.jar" -d $t/test-classes; continue ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)"
