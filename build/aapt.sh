#!/bin/bash
# Unpacks the support library aars' classes and makes R and the resource package with aapt.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") && \
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in $T/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > $T/aar-x/test.jar && unzip -qo $T/aar-x/test.jar -d $T/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
