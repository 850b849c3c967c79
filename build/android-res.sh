#!/usr/bin/env bash
# Android resource steps of the Maven build (pom.xml, phase generate-sources).
#   unpack <basedir> <target>: unzips every AAR that Maven resolved (target/aars/main.list, test.list),
#       rewrites the aapt2-only resource syntax that Debian's aapt (v1) refuses, puts the AAR classes
#       on the main or test class path and lists the AAR manifests for the manifest merger.
#   aapt <basedir> <target> <extra-packages> <app-package>: runs aapt on the merged manifest, the app's
#       res/ and every AAR's res/, compiles the R classes and writes Robolectric's test_config.properties.
set -eu
cmd=$1 base=$2 target=$3
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

# one AAR path per line, the last one too (build-classpath writes no final newline)
aar_paths() { [ -s "$aars/$1.list" ] && { tr ':' '\n' < "$aars/$1.list"; echo; } | sed '/^$/d' || true; }

# target/aars/<group-tail>-<artifact>-<version> for a path .../<group-tail>/<artifact>/<version>/x.aar
aar_dir() {
  local v a g
  v=$(basename "$(dirname "$1")"); a=$(basename "$(dirname "$(dirname "$1")")")
  g=$(basename "$(dirname "$(dirname "$(dirname "$1")")")")
  echo "$aars/$g-$a-$v"
}

rewrite_res() {
  local res=$1/res
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr name="android:[^"]*")\s+format="[^"]*"}{$1}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g;
    s{<dimen name="([^"]*)">(-?[0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
}

unpack() {
  mkdir -p "$target/classes" "$target/test-classes"
  : > "$aars/manifests.tmp"
  : > "$aars/res.list"
  local kind p d out
  for kind in main test; do
    out=$target/classes; [ $kind = test ] && out=$target/test-classes
    while read -r p; do
      d=$(aar_dir "$p")
      if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$p" -d "$d"
        rewrite_res "$d"
        touch "$d/.done"
      fi
      if [ ! -f "$d/.classes-$kind" ]; then
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
        touch "$d/.classes-$kind"
      fi
      [ -f "$d/AndroidManifest.xml" ] && echo "$d/AndroidManifest.xml" >> "$aars/manifests.tmp"
      [ -d "$d/res" ] && echo "$d" >> "$aars/res.list"
    done < <(aar_paths $kind)
  done
  paste -sd: "$aars/manifests.tmp" | tr -d '\n' > "$aars/manifests.list"
}

run_aapt() {
  local extra=$1 app=$2 gen=$target/generated-sources/r-java
  # the packages whose R the AAR classes and this project's code refer to
  local pkgs
  pkgs=$( { find "$target/classes" -name '*.class' -print0 | xargs -0 -r grep -ahoE '[a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)+/R\$[a-z]+' || true; } \
    | sed -E 's#/R\$[a-z]+$##' | tr '/' '.' | sort -u | grep -vx "$app" || true)
  pkgs=$(printf '%s\n' $pkgs $(echo "$extra" | tr ':' ' ') | sort -u | paste -sd:)
  local args=() d
  [ -d "$base/src/main/res" ] && args+=(-S "$base/src/main/res")
  while read -r d; do args+=(-S "$d/res"); done < "$aars/res.list"
  # assets: the app's over every AAR's
  rm -rf "$target/merged-assets"; mkdir -p "$target/merged-assets"
  for d in "$aars"/*/; do [ -d "$d/assets" ] && cp -r "$d/assets/." "$target/merged-assets/"; done
  [ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"

  local stamp
  stamp=$( { echo "$pkgs"; cat "$target/AndroidManifest.xml" "$aars/res.list";
             [ -d "$base/src/main/res" ] && find "$base/src/main/res" "$base/src/main/assets" -type f -exec md5sum {} + 2>/dev/null | sort; } | md5sum)
  if [ -f "$target/aapt.stamp" ] && [ "$(cat "$target/aapt.stamp")" = "$stamp" ] && [ -f "$target/resources.ap_" ]; then
    write_test_config "$app"; return 0
  fi
  rm -rf "$gen"; mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" -I "$framework" "${args[@]}" \
    -A "$target/merged-assets" -J "$gen" --extra-packages "$pkgs" -F "$target/resources.ap_" \
    2> >(grep -v 'ResTable_typeSpec entry count inconsistent' >&2)
  find "$gen" -name 'R.java' > "$target/r-sources.txt"
  javac --release 17 -implicit:none -nowarn -d "$target/classes" @"$target/r-sources.txt"
  # app classes inline R ids: make the compiler plugin recompile them
  rm -rf "$target/maven-status/maven-compiler-plugin/compile" "$target/maven-status/maven-compiler-plugin/testCompile"
  echo "$stamp" > "$target/aapt.stamp"
  write_test_config "$app"
}

write_test_config() {
  mkdir -p "$target/test-classes/com/android/tools"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$1
EOF
}

case $cmd in
  unpack) unpack ;;
  aapt) run_aapt "$4" "$5" ;;
  *) echo "usage: $0 unpack|aapt ..." >&2; exit 2 ;;
esac
