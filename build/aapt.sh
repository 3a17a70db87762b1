#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files: each to
# target/aar/<group.artifact>/, its classes.jar into target/classes (test-only AARs such as
# androidx.test's into target/test-classes). Then Debian's aapt makes R for the app and for
# every AAR that has resources of its own.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
extra=()
pkgs=()
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -qo "$OLDPWD/$f")
  fi
  case "$name" in
    androidx.test.*) out="$T/test-classes" ;;
    *) out="$T/classes" ;;
  esac
  [ -f "$d/classes.jar" ] && (cd "$out" && unzip -qqo "$OLDPWD/$d/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$name" in androidx.test.*) continue ;; esac
    extra+=(-S "$d/res"); pkgs+=("$p")
  fi
done
args=(package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml
      -S src/main/res "${extra[@]}" -A src/main/assets -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" -F "$T/resources.ap_")
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}:com.library_dangbeiad")"); fi
"${AAPT:-aapt}" "${args[@]}"
