#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class paths) and runs aapt,
# which makes R (com.xiaosegg.medgrdator and the AARs' own packages) and the resource apk.
# Called by pom.xml in generate-sources; $1 is the framework-res.apk given to aapt's -I.
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
unpack() { # $1: folder of .aar files, $2: where their classes go
  for f in "$1"/*.aar; do
    d=${f%.aar}
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  done
}
unpack $t/aar $t/classes
unpack $t/aar-test $t/test-classes
res=() pkgs=''
for d in $t/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" "${assets[@]}" -J $t/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $t/resources.ap_
