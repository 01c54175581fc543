#!/usr/bin/env bash
# Run by pom.xml: AAR classes go to target/classes; aapt makes target/r and target/app.apk.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar target/r
res=(-S src/main/res) pkgs=()
for aar in "$@"; do
  [[ $aar == *.aar ]] || continue
  d=target/aar/$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
  # aapt takes <item type="id"> where some AARs write <id>
  [ ! -f "$d/res/values/values.xml" ] || sed -i 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml"
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J target/r -F target/app.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
